/*
 * Click handler that cancels a pending script prompt result, so the page's prompt call gets null
 * instead of text.
 */
package app.webview;

import android.view.View;
import android.webkit.JsPromptResult;

public class PromptCancelListener implements View.OnClickListener {

    public final JsPromptResult result;

    public PromptCancelListener(JsPromptResult result) {
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        result.cancel();
    }

}
