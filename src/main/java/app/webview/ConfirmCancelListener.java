/*
 * Click handler that cancels a pending script confirm result, so the page's confirm call reports
 * false.
 */
package app.webview;

import android.view.View;
import android.webkit.JsResult;

public class ConfirmCancelListener implements View.OnClickListener {

    public final JsResult result;

    public ConfirmCancelListener(JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        result.cancel();
    }

}
