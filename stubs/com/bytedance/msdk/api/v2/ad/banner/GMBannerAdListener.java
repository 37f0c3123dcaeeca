// Stand-in for the GroMore ad SDK, which no registry serves.
package com.bytedance.msdk.api.v2.ad.banner;

/**
 * Stand-in for the GroMore ad SDK's banner listener.
 */
public interface GMBannerAdListener {

    void onAdClosed();
}
