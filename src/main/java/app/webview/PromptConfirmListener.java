package app.webview;

import android.view.View;
import android.webkit.JsPromptResult;

/**
 * Confirm button for a script prompt; releases the waiting page script.
 */
public class PromptConfirmListener implements View.OnClickListener {

    public final JsPromptResult result;

    public PromptConfirmListener(JsPromptResult result) {
        this.result = result;
    }

    @Override
    public void onClick(View view) {
        result.confirm();
    }

}
