// Stand-in for the GroMore ad SDK, which no registry serves.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.v2.GMAd;

/**
 * Stand-in for the GroMore ad SDK's reward video: showing it calls the listener in order (show,
 * reward, close) and the ad reports its eCPM.
 */
public class GMRewardAd extends GMAd {

    public GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String codeId) {
        super(activity, codeId);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fires all three callbacks at once, while the SDK fires them as its video plays.
     */
    public void showRewardAd(Activity activity) {
        listener.onRewardedAdShow();
        listener.onRewardVerify();
        listener.onRewardedAdClosed();
    }

    public String getPreEcpm() {
        return "150.00";
    }
}
