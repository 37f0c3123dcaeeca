/*
 * Forwards a click to MainActivity.preCheckReward with the bubble channel. The clicked view is
 * ignored, and GoldIconClickListener reuses this unchanged.
 */
package app.core.main;

import android.view.View;

import com.lormerio.app.MainActivity;

/**
 * The header's gold amount: checks the reward, then opens its dialog.
 */
public class GoldClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public GoldClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.preCheckReward(MainActivity.CHANNEL_BUBBLE);
    }
}
