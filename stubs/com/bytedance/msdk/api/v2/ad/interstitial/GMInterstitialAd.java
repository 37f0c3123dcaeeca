// Stand-in for the GroMore ad SDK, which no registry serves.
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;
import android.app.AlertDialog;

import com.bytedance.msdk.api.v2.GMAd;

/**
 * Stand-in for the GroMore ad SDK's interstitial: a dialog holding the labelled view.
 */
public class GMInterstitialAd extends GMAd {

    public GMInterstitialAd(Activity activity, String codeId) {
        super(activity, codeId);
    }

    public void showAd(Activity activity) {
        new AlertDialog.Builder(activity).setView(labelView("interstitial")).show();
    }
}
