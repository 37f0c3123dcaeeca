/*
 * Opens the reward entry from MainActivity into WebViewActivity and checks what its
 * WebChromeClient does: title and progress shown in views, JS alert, confirm and prompt answered
 * through dialogs, a camera request granted or denied through a dialog, a file picked through an
 * activity result, and the back button going back through history before it closes the screen. The
 * answers all land in results in order, which the assertions index.
 */
package com.lormerio.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import com.duoyou.task.sdk.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class WebViewTest extends AppTest {

    /**
     * Filled in order: alert true, prompt "7", the granted array, "deny", then the picked Uri; the
     * cancelled confirm adds nothing here.
     */
    final List<Object> results = new ArrayList<>();

    void press(int button) {
        // Clicks a button of the newest dialog, runs the posted work, and requires the dialog to
        // be gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Asks for video capture from the test server's URL and records a grant or a deny into
     * results.
     */
    PermissionRequest request() {
        return new PermissionRequest() {
            public Uri getOrigin() {
                return Uri.parse(url);
            }

            public String[] getResources() {
                return new String[]{RESOURCE_VIDEO_CAPTURE};
            }

            public void grant(String[] resources) {
                results.add(resources);
            }

            public void deny() {
                results.add("deny");
            }
        };
    }

    @Test
    public void rewardEntryOpensTheScreenAndItsPartsAct() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.iv_reward_get).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The reward URL set in pointAt reaches the web view unchanged.
        assertEquals(url + "reward.html", shadowOf(web.webView).getLastLoadedUrl());
        WebChromeClient client = shadowOf(web.webView).getWebChromeClient();
        client.onReceivedTitle(web.webView, "领取奖励");
        client.onProgressChanged(web.webView, 60);
        assertEquals("领取奖励", web.titleView.getText().toString());
        assertEquals(60, web.progressBar.getProgress());

        // Prompt results record their string answer, the others their boolean.
        JsResult.ResultReceiver receiver = result -> results.add(result instanceof JsPromptResult
                ? ((JsPromptResult) result).getStringResult() : result.getResult());
        client.onJsAlert(web.webView, url, "a", new JsResult(receiver));
        press(DialogInterface.BUTTON_POSITIVE);
        JsResult confirm = new JsResult(receiver);
        client.onJsConfirm(web.webView, url, "b", confirm);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(confirm).wasCancelled());
        // "7" is the prompt's default value, which is returned when it is accepted without typing.
        client.onJsPrompt(web.webView, url, "c", "7", new JsPromptResult(receiver));
        press(DialogInterface.BUTTON_POSITIVE);
        client.onPermissionRequest(request());
        press(DialogInterface.BUTTON_POSITIVE);
        client.onPermissionRequest(request());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of(true, "7"), results.subList(0, 2));
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, (String[]) results.get(2));
        assertEquals("deny", results.get(3));

        Uri picked = Uri.parse("content://media/1");
        // The params are null, so the activity must build its chooser Intent without them.
        client.onShowFileChooser(web.webView, uris -> results.add(uris[0]), null);
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(0x9001, chooser.requestCode);
        // RESULT_OK with a data Uri must reach the callback as a one-element array.
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, results.get(4));
        // After answering, the activity no longer holds the callback.
        assertNull(web.filePathCallback);

        // Two history entries: the first back press goes back once and keeps the screen open, and
        // the second, with no page left to go back to, finishes it.
        shadowOf(web.webView).pushEntryToHistory(url + "reward.html");
        shadowOf(web.webView).pushEntryToHistory(url + "reward.html?page=2");
        web.findViewById(R.id.tv_back).performClick();
        assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.findViewById(R.id.tv_back).performClick();
        assertTrue(web.isFinishing());
    }
}
