// Stand-in for the GroMore ad SDK, which no registry serves.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the GroMore ad SDK, which no registry serves: every load succeeds on the main
 * thread, and a shown ad is a plain labelled view.
 */
public class GMAd {

    public interface LoadCallback {
        void onAdLoaded();
    }

    public final Context context;
    public final String codeId;

    public GMAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    /**
     * Every load succeeds here, posted to the main thread; the real SDK can report a failed load
     * instead.
     */
    public void loadAd(LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onAdLoaded);
    }

    public TextView labelView(String kind) {
        TextView view = new TextView(context);
        view.setText("广告 " + kind + " " + codeId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF000000);
        view.setBackgroundColor(0xFFFFF59D);
        return view;
    }
}
