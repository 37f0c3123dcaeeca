/*
 * Starts WebViewActivity with AppConfig.rewardEntry under the "url" extra, the key that activity
 * reads in onCreate before loading the page.
 */
package app.core.main;

import android.content.Intent;
import android.view.View;

import com.duoyou.task.sdk.WebViewActivity;
import com.lormerio.app.MainActivity;

import app.config.global.AppConfig;

/**
 * Opens the reward entry in the web view screen.
 */
public class RewardGetClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RewardGetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", AppConfig.rewardEntry);
        activity.startActivity(intent);
    }
}
