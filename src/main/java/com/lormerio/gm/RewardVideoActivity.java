/*
 * Shows the reward ad already held in RewardAdHelper.rewardAd as soon as the activity is created,
 * so that ad must be loaded before this activity starts. The listener flags the show in
 * RewardAdState, records the reward on verification and finishes the activity on close.
 */
package com.lormerio.gm;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.lormerio.vo.RewardEcpm;

import app.core.ad.RewardAdHelper;
import app.core.ad.RewardAdState;

/**
 * Plays the loaded reward video. Once it rewards, the channel and the ad's eCPM wait in
 * pendingEcpm for MainActivity.onResume; the screen closes with the video.
 */
public class RewardVideoActivity extends Activity {

    public static RewardEcpm pendingEcpm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra the channel is 0.
        int channelId = getIntent().getIntExtra("channelId", 0);
        GMRewardAd ad = RewardAdHelper.rewardAd;
        ad.setRewardAdListener(new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                RewardAdState.shown = true;
            }

            @Override
            public void onRewardVerify() {
                // Set only on verification, so a video closed before it rewards leaves pendingEcpm
                // unchanged.
                pendingEcpm = new RewardEcpm(channelId, ad.getPreEcpm());
            }

            @Override
            public void onRewardedAdClosed() {
                // Finishing when the ad closes returns the user to the screen that started the
                // video.
                finish();
            }
        });
        ad.showRewardAd(this);
    }
}
