package app.webview;

import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

/**
 * Confirm button for a script prompt; releases the waiting page script with the input's text.
 */
public class PromptConfirmListener implements View.OnClickListener {

    public final JsPromptResult result;
    public final EditText input;

    public PromptConfirmListener(JsPromptResult result, EditText input) {
        this.result = result;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        result.confirm(input.getText().toString());
    }

}
