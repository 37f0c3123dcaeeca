/*
 * Tests the reward-video flow in MainActivity: each entry point opens a dialog whose play button
 * starts RewardVideoActivity, and the next onResume turns the reward the video recorded into a
 * reward dialog. After the third reward an interstitial also appears. It also covers the first
 * recharge tap registering the device, the gold icon dimming while pressed, and the loading dialog
 * hiding itself when no ad arrives.
 */
package com.lormerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormerio.gm.RewardVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.core.ad.RewardAdState;

public class RewardTest extends AppTest {

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.dialog.findViewById(id)).getText().toString();
    }

    /**
     * Opens a reward dialog, plays its video and resumes the screen, which shows the reward dialog.
     */
    void watch(MainActivity activity, Runnable open, String playText, String rewardTitle) throws Exception {
        // Cleared so the wait below sees the dialog this open creates, not the previous one.
        activity.dialog = null;
        open.run();
        // Play is pressed only once the ad has loaded, so the video can start.
        waitFor(() -> activity.dialog != null && RewardAdState.loaded);
        assertEquals(playText, text(activity, R.id.btn_play));
        activity.dialog.findViewById(R.id.btn_play).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        // Requires the ad to have shown, rewarded and closed within setup, so the video activity
        // is already finishing.
        assertTrue(Robolectric.buildActivity(RewardVideoActivity.class, video).setup().get().isFinishing());
        // pause then resume runs MainActivity.onResume, which takes up
        // RewardVideoActivity.pendingEcpm.
        controller.pause().resume();
        waitFor(() -> activity.dialog.findViewById(R.id.tv_reward_amount) != null);
        // All three channels expect the same +15.
        assertEquals("+15", text(activity, R.id.tv_reward_amount));
        assertFalse(text(activity, R.id.tv_date).isEmpty());
        View title = ((ViewGroup) activity.dialog.findViewById(R.id.btn_close).getParent()).getChildAt(0);
        assertEquals(rewardTitle, ((TextView) title).getText().toString());
        // After the reward dialog appears, the shown flag must be false again.
        assertFalse(RewardAdState.shown);
    }

    @Test
    public void videosRewardEachChannelAndEveryThirdShowsAnInterstitial() throws Exception {
        MainActivity activity = launch();
        activity.findViewById(R.id.iv_recharge_point).performClick();
        // The first recharge tap registers the device, shown as a toast, and opens a dialog before
        // any ad has loaded.
        waitFor(() -> activity.dialog != null && ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("设备已登记"));
        activity.dialog.findViewById(R.id.btn_play).performClick();
        // Pressing play with no ad loaded starts a load instead of a video.
        assertTrue(RewardAdState.loading);

        watch(activity, () -> activity.findViewById(R.id.iv_recharge_point).performClick(), "看视频补充体力", "体力已补充");
        watch(activity, () -> activity.findViewById(R.id.tv_gold).performClick(), "看视频领红包", "获得金币");
        // After the second reward the reward dialog is still the newest AlertDialog, so no
        // interstitial has shown yet.
        assertSame(activity.dialog, ShadowAlertDialog.getLatestAlertDialog());
        watch(activity, () -> activity.preCheckReward(MainActivity.CHANNEL_PASS), "看视频领奖励", "获得金币");
        // After the third a newer AlertDialog is on top: the interstitial, labelled with its kind
        // and code id.
        assertNotSame(activity.dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("广告 interstitial interstitial_code", ((TextView) ((ViewGroup) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.custom)).getChildAt(0)).getText());

        activity.dialog = null;
        View gold = activity.findViewById(R.id.iv_gold);
        gold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Pressing dims the gold icon to half alpha; releasing restores it and opens the gold
        // reward dialog.
        assertEquals(0.5f, gold.getAlpha(), 0f);
        gold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1f, gold.getAlpha(), 0f);
        waitFor(() -> activity.dialog != null);
        assertEquals("看视频领红包", text(activity, R.id.btn_play));

        // A load in progress with nothing loaded leaves showRewardAd nothing to play, so only the
        // loading dialog shows.
        RewardAdState.loading = true;
        RewardAdState.loaded = false;
        activity.showRewardAd(MainActivity.CHANNEL_PASS);
        assertTrue(activity.loadingDialog.isShowing());
        // Moves the main looper's clock 11 seconds on; the timed hide must have run by then.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertFalse(activity.loadingDialog.isShowing());
    }
}
