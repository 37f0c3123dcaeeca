/*
 * Callers set the public fields and then call create, which builds, shows and returns the dialog
 * in one step; a null view leaves only the message.
 */
package app.task.core.view.dialog.common.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * A message, with the view below it when one is set, and a cancel and a confirm button. Each
 * button runs its listener and closes the dialog, which cannot be dismissed any other way.
 */
public class DialogBuilder {

    public final Activity activity;
    public String message;
    public View view;
    public String cancelText;
    public View.OnClickListener cancelListener;
    public String confirmText;
    public View.OnClickListener confirmListener;

    public DialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog create() {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setView(view)
                .setCancelable(false)
                .setNegativeButton(cancelText, (dialog, which) -> cancelListener.onClick(((AlertDialog) dialog).getButton(which)))
                .setPositiveButton(confirmText, (dialog, which) -> confirmListener.onClick(((AlertDialog) dialog).getButton(which)))
                .show();
    }
}
