/*
 * Takes the id of the session manager's current user, puts it on the clipboard as plain text and
 * confirms with a toast.
 */
package app.core.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.lormerio.app.MainActivity;

import app.core.util.ToastUtil;

/**
 * Copies the user's UID to the clipboard.
 */
public class PersonalInfoClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public PersonalInfoClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The id becomes text through String.valueOf. getUser() must return a user or this line
        // throws.
        String uid = String.valueOf(activity.sessionManager.getUser().getId());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("UID", uid));
        ToastUtil.show(activity, "UID已复制: " + uid);
    }
}
