/*
 * Starts a reward video load, records its progress in the static RewardAdState flags, and launches
 * RewardVideoActivity with a channel id to play it.
 */
package app.core.ad;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.msdk.api.v2.GMAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.lormerio.gm.RewardVideoActivity;

import app.config.global.AppConfig;

/**
 * Loads one reward video at a time and opens RewardVideoActivity to play it.
 */
public class RewardAdHelper {

    public static GMRewardAd rewardAd;

    public static void load(Activity activity, GMAd.LoadCallback callback) {
        // The flags are reset before the load starts so a reader never sees an earlier ad's loaded
        // or shown state. They change again only in the load callback.
        RewardAdState.loading = true;
        RewardAdState.loaded = false;
        RewardAdState.shown = false;
        GMRewardAd ad = new GMRewardAd(activity, AppConfig.adConfig.getReward());
        rewardAd = ad;
        ad.loadAd(() -> {
            RewardAdState.loading = false;
            RewardAdState.loaded = true;
            if (callback != null) {
                callback.onAdLoaded();
            }
        });
    }

    /**
     * Reads none of the state flags; the channel id reaches the player screen as the "channelId"
     * extra.
     */
    public static void show(Activity activity, Integer channelId) {
        Intent intent = new Intent(activity, RewardVideoActivity.class);
        intent.putExtra("channelId", channelId);
        activity.startActivity(intent);
    }
}
