/*
 * Runs APK downloads through xUtils, one request per URL, and installs or launches the package
 * named in each DownloadInfo. download() first takes shortcuts for an installed app or an APK
 * already on disk. Otherwise it registers the caller's callback by URL and starts a request whose
 * DownloadListener updates the DownloadInfo, refreshes a per-package notification and forwards
 * events to the callback registered at that moment. The callbacks, tasks, notificationIds and
 * filePaths maps are shared, unsynchronised state on the singleton.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.duoyou.task.sdk.dd.DReceiver;
import com.lormerio.app.R;

import app.file.FileNameUtils;
import app.util.Utils;
import core.config.AppConfig;
import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloadManager {

    /**
     * Created lazily by getInstance; showNotification and deleteApk reach the shared maps through
     * it.
     */
    public static DownloadManager instance;
    // 回调
    public Map<String, DownloadCallback> callbacks = new HashMap<>();
    /**
     * Cancelable handles keyed by URL; an entry is added when a request starts and removed in
     * onError.
     */
    public Map<String, Callback.Cancelable> tasks = new HashMap<>();
    /**
     * Created on the first download as a fixed pool of 20 threads and reused for every later
     * request.
     */
    public Executor executor;
    /**
     * Maps a package name to a notification id, so repeated updates for one package replace a
     * single notification instead of stacking.
     */
    public Map<String, Integer> notificationIds = new HashMap<>();

    /**
     * Maps a package name to the APK path last built for it; deleteApk reads it to find the file
     * once the app is installed.
     */
    public Map<String, String> filePaths = new HashMap<>();

    /**
     * Listener handed to xUtils for one download. It turns raw byte counts into a percentage and a
     * speed, updates the DownloadInfo and the notification, and passes each event on to the
     * callback currently registered for the URL.
     */
    public class DownloadListener extends DownloadCallback {

        public Context context;
        public DownloadInfo info;
        /**
         * Time and byte count of the previous sample; startTime 0 means no sample has been taken
         * yet.
         */
        public long startTime;
        public long lastBytes;

        public DownloadListener(Context context, DownloadInfo info) {
            this.context = context;
            this.info = info;
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            Log.i("json", "download onLoading = " + current);
            long speed = 0;

            // The first callback only seeds the sample window, so no speed is reported for it.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
                lastBytes = current;
            }
            long currentTime = System.currentTimeMillis();
            long deltaTime = currentTime - startTime;

            // Speed is the bytes since the last sample scaled to per second: 50,200 new bytes over
            // 500 ms gives 1000*50200/500 = 100,400 B/s. If two callbacks land in the same
            // millisecond, the window is not advanced and speed is 0.
            if (deltaTime > 0) {
                // 计算每秒字节数
                speed = 1000 * (current - lastBytes) / deltaTime;
                startTime = currentTime;
                lastBytes = current;
            }
            int progress = 0;
            if (total > 0) {
                // Truncated percentage: 25 of 200 bytes gives 12. An unknown total of 0 or less
                // leaves progress at 0.
                progress = (int) ((current * 100.0) / total);
            }
            onProgress(progress, speed, current, total);
        }

        @Override
        public void onSuccess(File result) {
            // An invalid file is deleted and sent through this listener's onError, which sets
            // status 3 and drops both the callback and the task.
            if (Utils.isApkValid(context, result.getAbsolutePath())) {
                boolean ret = Utils.installApk(context, result.getAbsolutePath(), info.packageName);
                // When the install fails, the file is deleted and a toast is shown, but the code
                // still goes on to report success and status 2.
                if (!ret) {
                    result.delete();
                    Utils.showToast(context, "安装失败，请重试");
                }
            } else {
                result.delete();
                onError("-100", "安装包无效");
                return;
            }
            // The callback is looked up when the event fires, not captured earlier, so a
            // replacement registered by download() gets the result.
            DownloadCallback callback = getCallback(info);
            if (callback != null) {
                callback.onSuccess(result);
            }
            info.status = 2;
            showNotification(DownloadManager.this, context, info);
            // With the callback removed, the next download() of this URL starts a new request
            // instead of taking the in-progress branch.
            callbacks.remove(info.url);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            Log.i("json", "download onCancelled = ");
            DownloadCallback callback = getCallback(info);
            if (callback != null) {
                callback.onCancelled(cex);
            }
            // Status 4 makes showNotification show the resume text instead of progress.
            info.status = 4;
            showNotification(DownloadManager.this, context, info);
            callbacks.remove(info.url);
        }

        @Override
        public void onProgress(int progress, long speed, long downloaded, long total) {
            // title carries the formatted speed, which showNotification puts into the speed text
            // view.
            info.progress = progress;
            info.title = Utils.formatSize(speed);
            info.downloadedBytes = downloaded;
            info.totalBytes = total;
            info.status = 1;
            DownloadCallback callback = getCallback(info);
            // The notification is refreshed on every progress tick, before the caller is told.
            showNotification(DownloadManager.this, context, info);
            if (callback != null) {
                callback.onProgress(progress, speed, downloaded, total);
            }
        }

        @Override
        public void onError(String code, String errorMessage) {
            Log.i("json", "download onLoading = " + errorMessage + code);
            DownloadCallback callback = getCallback(info);
            if (callback != null) {
                callback.onError(code, errorMessage);
            }
            info.status = 3;
            showNotification(DownloadManager.this, context, info);
            // Clearing both maps frees the URL, so a retry starts a new request.
            callbacks.remove(info.url);
            tasks.remove(info.url);
        }
    }

    /**
     * Creates the single shared manager lazily, with a second null check inside the class lock.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    // 下载 apk
    public void download(Context context, DownloadInfo downloadInfo, DownloadCallback callback) {
        String downloadUrl = downloadInfo.url;
        // The path depends only on the download directory and the URL, so a repeat download of the
        // same URL finds the file from an earlier run.
        String filePath = buildFilePath(context, downloadInfo);
        try {
            filePaths.put(downloadInfo.packageName, filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The app is already installed: launch it (openApp also deletes any stored APK) and report
        // success with the path, whether or not that file exists.
        if (Utils.isAppInstalled(context, downloadInfo.packageName)) {
            openApp(context, downloadInfo.packageName);
            callback.onSuccess(new File(filePath));
            return;
        }
        // A valid APK left from an earlier download is installed directly, with no network
        // request.
        if (Utils.isApkValid(context, filePath)) {
            Utils.installApk(context, filePath, downloadInfo.packageName);
            callback.onSuccess(new File(filePath));
            return;
        }

        // 判断该 url 是否在执行中
        if (callbacks.containsKey(downloadUrl)) {
            // A request for this URL is already running. The new callback replaces the old one so
            // that later events reach the latest caller, and no second request is started.
            callbacks.remove(downloadUrl);
            callbacks.put(downloadUrl, callback);
            Utils.showToast(context, "当前任务正在下载");
            return;
        }
        // Registering before the request starts is what marks the URL as in progress.
        callbacks.put(downloadUrl, callback);

        // 设置请求参数
        x.Ext.init((android.app.Application) context.getApplicationContext());
        RequestParams requestParams = new RequestParams(downloadUrl, null, null, null);
        // With auto-rename off, the file keeps the exact path from buildFilePath, which the
        // validity check and deleteApk rely on.
        requestParams.setAutoRename(false);
        // 下载路径
        requestParams.setSaveFilePath(filePath);
        if (executor == null) {
            executor = Executors.newFixedThreadPool(20);

        }
        // 执行下载任务的线程池
        requestParams.setExecutor(executor);
        requestParams.setCancelFast(true);
        //设置重定向
        requestParams.setRedirectHandler(new RedirectInterceptor());

        HttpManager httpUtils = x.http();
        DownloadListener downloadListener = new DownloadListener(context, downloadInfo);

        // 下载文件
        Callback.Cancelable loadTask = httpUtils.get(requestParams, downloadListener);
        // The handle is kept by URL so the task can be cancelled; a null return leaves nothing to
        // track.
        if (loadTask != null) {
            this.tasks.put(downloadInfo.url, loadTask);
        }
    }

    // 显示下载通知
    public static void showNotification(DownloadManager downloadManager, Context context, DownloadInfo downloadInfo) {
        // Everything is inside a try so that a notification failure never breaks the download
        // callbacks that call this.
        try {
            Intent intent = new Intent(context, DReceiver.class);
            intent.setAction("com.duoyou.action.NOTIFICATION_CLICK");
            intent.putExtra("downloadUrl", downloadInfo.url);
            intent.putExtra("packageName", downloadInfo.packageName);
            intent.putExtra("downloadStatus", downloadInfo.status);
            // Using the URL hash as request code gives each download its own PendingIntent, and
            // FLAG_UPDATE_CURRENT refreshes its extras, including status, on every update.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, downloadInfo.url.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_download);
            // 获取应用图标
            Bitmap bitmap;
            // The icon is the host app's own, not the downloaded package's; if the lookup fails,
            // the image view gets null.
            synchronized (Utils.class) {
                try {
                    PackageManager packageManager = context.getApplicationContext().getPackageManager();
                    bitmap = ((BitmapDrawable) packageManager.getApplicationIcon(packageManager.getApplicationInfo(context.getPackageName(),
                            0))).getBitmap();
                } catch (Exception e) {
                    bitmap = null;
                }
            }
            views.setTextViewText(R.id.tv_name, downloadInfo.packageName);
            views.setImageViewBitmap(R.id.iv_icon, bitmap);
            int status = downloadInfo.status;
            String text;
            // Statuses 2 and 3 show a tap hint and 4 shows resume text; any other value, including
            // 0 and 1, shows speed and byte counts.
            if (status == 2) {
                views.setViewVisibility(R.id.ll_progress, View.GONE);
                views.setViewVisibility(R.id.tv_status, View.VISIBLE);
                text = "点击安装";
                views.setTextViewText(R.id.tv_status, text);
            } else if (status == 3) {
                views.setViewVisibility(R.id.ll_progress, View.GONE);
                views.setViewVisibility(R.id.tv_status, View.VISIBLE);
                text = "下载失败，点击重试";
                views.setTextViewText(R.id.tv_status, text);
            } else if (status != 4) {
                // 下载中：显示速度和进度
                views.setViewVisibility(R.id.tv_status, View.GONE);
                views.setViewVisibility(R.id.ll_progress, View.VISIBLE);
                views.setTextViewText(R.id.tv_speed, downloadInfo.title);
                views.setTextViewText(R.id.tv_size, String.format("%s/%s", Utils.formatSize(downloadInfo.downloadedBytes), Utils.formatSize(downloadInfo.totalBytes)));
            } else {
                views.setViewVisibility(R.id.ll_progress, View.GONE);
                views.setViewVisibility(R.id.tv_status, View.VISIBLE);
                text = "继续下载";
                views.setTextViewText(R.id.tv_status, text);
            }
            // The progress value is set whatever the status, so it keeps the last percentage.
            views.setProgressBar(R.id.progress_bar_download, 100, downloadInfo.progress, false);
            Notification notification = new NotificationCompat.Builder(context, "douyou").setSmallIcon(R.drawable.ic_download)
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true).setTicker(downloadInfo.packageName).setDefaults(8)
                    .setContentIntent(pendingIntent).setContent(views).build();
            // Android 8 and later need the channel before notify; the call is repeated on every
            // update, with the current package name as the channel name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel("douyou", downloadInfo.packageName, NotificationManager.IMPORTANCE_LOW));
            }
            // 每个包名对应一个通知 id
            int notificationId;
            if (downloadManager.notificationIds.containsKey(downloadInfo.packageName)) {
                notificationId = downloadManager.notificationIds.get(downloadInfo.packageName).intValue();
            } else {
                // New ids count up from 1 in first-seen order: the first package gets 1 and the
                // second gets 2.
                int id = downloadManager.notificationIds.size() + 1;
                downloadManager.notificationIds.put(downloadInfo.packageName, id);
                notificationId = id;
            }
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取下载回调
    public DownloadCallback getCallback(DownloadInfo info) {
        // Returns null once the download has finished, failed or been cancelled, or if it was
        // never registered, so callers check for null.
        if (callbacks.containsKey(info.url)) {
            return callbacks.get(info.url);
        } else {
            return null;
        }
    }

    // 创建安装包存储路径
    public String buildFilePath(Context context, DownloadInfo downloadInfo) {
        // The directory is chosen once and cached in AppConfig: the app's external downloads
        // folder, or the internal files directory if that lookup throws, for example when
        // getExternalFilesDir returns null.
        if (TextUtils.isEmpty(AppConfig.downloadPath)) {
            try {
                AppConfig.downloadPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/";
            } catch (Exception e) {
                e.printStackTrace();
                AppConfig.downloadPath = context.getFilesDir().getAbsolutePath() + "/";
            }
        }
        Log.i("json", "download_file_path = " + AppConfig.downloadPath);
        String filepath = AppConfig.downloadPath;
        try {
            File file = new File(filepath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The file name is built from the URL, so two different URLs for the same package give two
        // different files.
        return AppConfig.downloadPath + FileNameUtils.fromUrl(downloadInfo.url) + ".apk";
    }

    // 删除下载的文件
    public void deleteApk(Context context, String packageName) {
        try {
            String path = getInstance().filePaths.get(packageName);
            if (TextUtils.isEmpty(path)) return;
            // The APK is removed only after its app is installed; otherwise the path is kept for a
            // later install.
            if (Utils.isAppInstalled(context, packageName)) {
                getInstance().filePaths.remove(packageName);

                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                    Utils.showToast(context, "安装包已删除");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes any stored APK first, then launches the package. A null launch intent throws inside
     * the try, and the method returns false.
     */
    public boolean openApp(Context context, String packageName) {
        getInstance().deleteApk(context, packageName);
        boolean success = true;
        try {
            Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // FLAG_ACTIVITY_NEW_TASK is required because the context passed in need not be an
            // activity.
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(appIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }


}
