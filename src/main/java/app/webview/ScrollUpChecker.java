/*
 * Tells the swipe-to-refresh layout whether the activity's WebView can still scroll up, so a pull
 * starts a refresh only at the top of the page.
 */
package app.webview;

import android.view.View;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.duoyou.task.sdk.WebViewActivity;

public class ScrollUpChecker implements SwipeRefreshLayout.OnChildScrollUpCallback {

    public final WebViewActivity activity;

    public ScrollUpChecker(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        // A missing WebView or any exception counts as being at the top, which lets the refresh
        // start.
        try {
            WebView webView = activity.webView;
            return webView != null && webView.getScrollY() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
