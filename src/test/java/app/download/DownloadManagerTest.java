/*
 * One Robolectric test drives DownloadManager against a local HttpServer: a redirected APK
 * succeeds and starts the package installer through a content URI, a 404 fails and leaves a retry
 * notification, the retry through DReceiver succeeds once the file is published, and a body that
 * is no APK fails with code -100. The shared DownloadCallback writes into the events
 * StringBuilder, which the test clears between downloads and polls with AppTest.waitFor. status()
 * reads the status text from the latest download's notification.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duoyou.task.sdk.dd.DReceiver;
import com.lormerio.app.AppTest;
import com.lormerio.app.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    final Application app = RuntimeEnvironment.getApplication();
    final StringBuilder events = new StringBuilder();
    /**
     * Read by the server's thread on each request; once true, /later.apk and any other unmatched
     * path serve the APK instead of 404.
     */
    boolean published;

    final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onSuccess(File result) {
            events.append("success ").append(result.length());
        }

        @Override
        public void onError(String code, String errorMessage) {
            events.append("error ").append(code);
        }
    };

    /**
     * Serves an APK that aapt packed at /app.apk, a redirect to it at /moved.apk, /later.apk only
     * once it is published, and a file that is no APK at /bad.apk.
     */
    String serve() throws Exception {
        // The archive comes from the build output, so without it the test stops here with an
        // IOException.
        byte[] apk = Files.readAllBytes(Paths.get("target/resources.ap_"));
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/moved.apk")) {
                exchange.getResponseHeaders().set("Location", base + "app.apk");
                // Length -1 sends no body, so the first download succeeds only if the client
                // follows Location to /app.apk.
                exchange.sendResponseHeaders(302, -1);
            } else if (path.equals("/bad.apk")) {
                // Declares and sends a single byte, so the transfer completes but the file cannot
                // be a package; the test expects code -100 for it.
                exchange.sendResponseHeaders(200, 1);
                exchange.getResponseBody().write('x');
            } else if (path.equals("/app.apk") || published) {
                exchange.sendResponseHeaders(200, apk.length);
                exchange.getResponseBody().write(apk);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        // DownloadManager.instance is static and so outlives a test; clearing it makes this run
        // start from a new manager.
        DownloadManager.instance = null;
        return base;
    }

    String status() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the notification id as the size of notificationIds: with two downloads tracked
        // this reads notification 2, the latest one.
        Notification notification = shadowOf(manager).getNotification(DownloadManager.instance.notificationIds.size());
        // Inflates the notification's RemoteViews into a throwaway FrameLayout to read the
        // tv_status text.
        TextView status = notification.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_status);
        return status.getText().toString();
    }

    /**
     * One test, as FileProvider keeps its roots for the whole run and each test has its own folders.
     */
    @Test
    public void apkDownloadsInstallsAndAFailedOneRetriesFromItsNotification() throws Exception {
        String base = serve();
        // moved.apk answers with a redirect, so success here also proves the redirect was
        // followed.
        DownloadManager.getInstance().download(app, DownloadInfo.create(base + "moved.apk", "com.example.game"), callback);
        AppTest.waitFor(() -> events.length() > 0);
        // The reported file length must equal the archive's length, so the whole body was written.
        assertEquals("success " + new File("target/resources.ap_").length(), events.toString());
        assertEquals("点击安装", status());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets a content URI from the app's FileProvider rather than a file path.
        assertTrue(installer.getData().toString().startsWith("content://com.lormerio.app.fileprovider/"));

        events.setLength(0);
        DownloadManager.getInstance().download(app, DownloadInfo.create(base + "later.apk", "com.example.other"), callback);
        AppTest.waitFor(() -> events.length() > 0);
        // The error code is the HTTP status as a string.
        assertEquals("error 404", events.toString());
        assertEquals("下载失败，点击重试", status());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 1, from the first download, still holds its own URL, so the failed download
        // did not overwrite it.
        assertEquals(base + "moved.apk", shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent().getStringExtra("downloadUrl"));

        published = true;
        // Taps notification 2 by passing the Intent saved in its PendingIntent straight to
        // DReceiver.onReceive.
        Intent click = shadowOf(shadowOf(manager).getNotification(2).contentIntent).getSavedIntent();
        new DReceiver().onReceive(app, click);
        // The retry is watched through the notification text, not through events.
        AppTest.waitFor(() -> "点击安装".equals(status()));
        // The installer now gets later.apk, the retried file, not the first download.
        assertTrue(shadowOf(app).getNextStartedActivity().getData().getPath().endsWith("later.apk"));

        events.setLength(0);
        DownloadManager.getInstance().download(app, DownloadInfo.create(base + "bad.apk", "com.example.bad"), callback);
        AppTest.waitFor(() -> events.length() > 0);
        // The download itself completed, so this failure comes from checking the file.
        assertEquals("error -100", events.toString());
        assertEquals("下载失败，点击重试", status());
    }
}
