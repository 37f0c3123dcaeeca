/*
 * Click handler that confirms a pending script alert result, releasing the page script that waits
 * on that alert.
 */
package app.webview;

import android.view.View;
import android.webkit.JsResult;

public class AlertConfirmListener implements View.OnClickListener {

    public final JsResult result;

    public AlertConfirmListener(JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        result.confirm();
    }

}
