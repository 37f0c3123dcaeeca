/*
 * Connects a WebView's browser events to the hosting activity. The page title and load progress go
 * to the activity's title and progress views. Script alert, confirm and prompt calls, and
 * permission requests, become DialogBuilder dialogs whose buttons hold the pending result, so the
 * page stays blocked until the user answers. A file chooser request hands its callback to the
 * activity and opens a system picker, and the activity delivers the chosen files.
 */
package app.webview;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.duoyou.task.sdk.WebViewActivity;

import app.task.core.page.config.SdkManager;
import app.task.core.view.dialog.common.alert.DialogBuilder;

public class ChromeClient extends WebChromeClient {

    public final WebViewActivity activity;

    public ChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        // The page title is shown only when no fixed title is configured
        if (TextUtils.isEmpty(SdkManager.getInstance().getTitle())) {
            activity.titleView.setText(title);
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Returning true tells the WebView that this client owns the alert, so the script waits
        // until one of the two listeners calls cancel or confirm on result.
        DialogBuilder builder = new DialogBuilder(activity);
        builder.message = message;
        builder.cancelText = "\u53d6\u6d88";
        builder.cancelListener = new AlertCancelListener(result);
        builder.confirmText = "\u786e\u5b9a";
        builder.confirmListener = new AlertConfirmListener(result);
        builder.create();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.message = message;
        builder.cancelText = "\u53d6\u6d88";
        // Unlike the alert, cancelling here makes the script's confirm call return false, and the
        // OK listener makes it return true.
        builder.cancelListener = new ConfirmCancelListener(result);
        builder.confirmText = "\u786e\u5b9a";
        builder.confirmListener = new ConfirmOkListener(result);
        builder.create();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.message = message;
        // The field starts with the prompt's default value, and its text at the moment of the
        // click is what the confirm listener returns to the script.
        EditText input = new EditText(activity);
        input.setText(defaultValue);
        builder.view = input;
        builder.cancelText = "\u53d6\u6d88";
        builder.cancelListener = new PromptCancelListener(result);
        builder.confirmText = "\u786e\u5b9a";
        builder.confirmListener = new PromptConfirmListener(result, input);
        builder.create();
        return true;
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The callback is kept on the activity so the chosen URIs can be passed back after the
        // picker returns, because returning true obliges the app to invoke this callback.
        activity.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Choose"), 0x9001);
        return true;
    }

    /**
     * PermissionRequest exists only from API 21, which is why the method carries the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // The array is final so both anonymous listeners can use it. Confirming grants every
        // requested resource, and cancelling denies the whole request.
        final String[] resources = request.getResources();
        DialogBuilder builder = new DialogBuilder(activity);
        // For resources {"a","b"}, the message shows the origin, then the label, then "a, b".
        builder.message = String.valueOf(request.getOrigin()) + " \u8bf7\u6c42\u6743\u9650: "
                + TextUtils.join(", ", resources);
        builder.cancelText = "\u53d6\u6d88";
        builder.cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request.deny();
            }
        };
        builder.confirmText = "\u786e\u5b9a";
        builder.confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                request.grant(resources);
            }
        };
        builder.create();
    }

}
