// Stand-in for the GroMore ad SDK, which no registry serves.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.GMAd;

/**
 * Stand-in for the GroMore ad SDK's banner: a labelled view that a tap closes.
 */
public class GMBannerAd extends GMAd {

    public GMBannerAdListener listener;

    public GMBannerAd(Activity activity, String codeId) {
        super(activity, codeId);
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        View view = labelView("banner ×");
        // Any tap closes here; the real banner reports a tap as a click.
        view.setOnClickListener(v -> listener.onAdClosed());
        return view;
    }
}
