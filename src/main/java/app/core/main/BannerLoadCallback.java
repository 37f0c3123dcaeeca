/*
 * Load callback for BannerAdManager; it reaches the manager through activity.bannerAd rather than
 * holding it.
 */
package app.core.main;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.GMAd;
import com.lormerio.app.MainActivity;

/**
 * Puts the loaded banner into the screen's banner container at the size it was requested.
 */
public class BannerLoadCallback implements GMAd.LoadCallback {

    public final MainActivity activity;

    public BannerLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        View view = activity.bannerAd.getBannerView();
        // Old views are removed first so the container holds only the newest banner. The banner is
        // sized from the width and height that BannerAdManager.loadAd stored.
        activity.bannerContainer.removeAllViews();
        activity.bannerContainer.addView(view, new FrameLayout.LayoutParams(activity.bannerAd.width, activity.bannerAd.height));
    }
}
