package app.core.main;

import android.view.View;

import com.lormerio.app.MainActivity;

/**
 * The header's 金币图标: checks the reward, then opens its dialog.
 */
public class GoldIconClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public GoldIconClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.preCheckReward(MainActivity.CHANNEL_BUBBLE);
    }
}
