/*
 * Lets screens show one reused, non-cancelable ProgressDialog that is created on first use, with
 * an optional timed hide posted on a main-looper Handler.
 */
package com.lormerio.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * Base screen with a loading indicator.
 */
public class BaseActivity extends Activity {

    public ProgressDialog loadingDialog;
    private final Handler loadingHandler = new Handler(Looper.getMainLooper());

    public void showLoading() {
        showLoading("加载中");
    }

    public void showLoading(String message) {
        // Drops any hide still pending from an earlier timed call, so an old timer cannot dismiss
        // this newer message.
        loadingHandler.removeCallbacksAndMessages(null);
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        // While the activity is finishing the dialog stays hidden, though its message is still
        // updated.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * Hides itself after millis.
     */
    public void showLoading(String message, int millis) {
        showLoading(message);
        // The timer starts after showLoading(message) has already cleared any earlier one.
        loadingHandler.postDelayed(this::hideLoading, millis);
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
