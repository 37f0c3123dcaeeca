/*
 * Click handler that finishes the activity directly instead of going through its back handling, so
 * the screen closes in one click.
 */
package app.webview;

import android.view.View;

import com.duoyou.task.sdk.WebViewActivity;

public class CloseClickListener implements View.OnClickListener {

    public final WebViewActivity activity;

    public CloseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
