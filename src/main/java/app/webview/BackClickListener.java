/*
 * Click handler that passes a click on to the activity's back handling, so it acts like pressing
 * the system back key.
 */
package app.webview;

import android.view.View;

import com.duoyou.task.sdk.WebViewActivity;

public class BackClickListener implements View.OnClickListener {

    public final WebViewActivity activity;

    public BackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
