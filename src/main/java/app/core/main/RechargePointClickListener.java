/*
 * Forwards a click to MainActivity.preCheckReward with the energy channel; the clicked view is not
 * used.
 */
package app.core.main;

import android.view.View;

import com.lormerio.app.MainActivity;

/**
 * The header's energy refill: checks the reward, then opens its dialog.
 */
public class RechargePointClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RechargePointClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.preCheckReward(MainActivity.CHANNEL_ENERGY);
    }
}
