/*
 * Click handler that confirms a pending script confirm result, so the page's confirm call reports
 * true.
 */
package app.webview;

import android.view.View;
import android.webkit.JsResult;

public class ConfirmOkListener implements View.OnClickListener {

    public final JsResult result;

    public ConfirmOkListener(JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        result.confirm();
    }

}
