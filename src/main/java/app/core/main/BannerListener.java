/*
 * Banner ad listener bound to MainActivity's bannerContainer; only the close event is handled.
 */
package app.core.main;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.lormerio.app.MainActivity;

/**
 * A closed banner leaves the container.
 */
public class BannerListener implements GMBannerAdListener {

    public final MainActivity activity;

    public BannerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.bannerContainer.removeAllViews();
        // GONE rather than INVISIBLE, so the empty container takes no layout space.
        activity.bannerContainer.setVisibility(View.GONE);
    }
}
