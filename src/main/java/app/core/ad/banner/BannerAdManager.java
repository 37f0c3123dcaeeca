/*
 * Wraps one GMBannerAd for an activity. loadAd creates and loads it with the stored listener and
 * callback, and saves the requested size for the callback to read.
 */
package app.core.ad.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;

import app.core.main.BannerLoadCallback;

/**
 * Loads one banner; the load callback takes its view from getBannerView().
 */
public class BannerAdManager {

    public final Activity activity;
    public final BannerLoadCallback loadCallback;
    public final GMBannerAdListener listener;
    public GMBannerAd bannerAd;
    public int width;
    public int height;

    public BannerAdManager(Activity activity, BannerLoadCallback loadCallback, GMBannerAdListener listener) {
        this.activity = activity;
        this.loadCallback = loadCallback;
        this.listener = listener;
    }

    public void loadAd(String codeId, int width, int height) {
        // Width and height are kept for BannerLoadCallback, which sizes the banner view with them.
        this.width = width;
        this.height = height;
        bannerAd = new GMBannerAd(activity, codeId);
        bannerAd.setAdBannerListener(listener);
        bannerAd.loadAd(loadCallback);
    }

    public View getBannerView() {
        // bannerAd is null until loadAd has run, so calling this first throws a
        // NullPointerException.
        return bannerAd.getBannerView();
    }
}
