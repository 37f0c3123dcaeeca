// Stand-in for the GroMore ad SDK, which no registry serves.
package com.bytedance.msdk.api.v2.ad.reward;

/**
 * Stand-in for the GroMore ad SDK's reward video listener.
 */
public interface GMRewardedAdListener {

    void onRewardedAdShow();

    /**
     * Takes no argument here, while the SDK's callback receives a reward item.
     */
    void onRewardVerify();

    void onRewardedAdClosed();
}
