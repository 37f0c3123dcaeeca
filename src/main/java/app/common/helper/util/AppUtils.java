/*
 * Static, stateless helpers: a device description, a log-only event hook, density conversions, a
 * press-dim touch effect and a one-shot interstitial ad. dp2px just forwards to DensityUtil.
 */
package app.common.helper.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.lormerio.vo.DeviceVo;

import app.config.global.AppConfig;
import app.puzzle.util.DensityUtil;

public class AppUtils {

    /**
     * Builds a fresh DeviceVo on every call from the secure ANDROID_ID setting and the build's
     * brand and model.
     */
    public static DeviceVo getDeviceVo(Context context) {
        DeviceVo deviceVo = new DeviceVo();
        deviceVo.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        deviceVo.setBrand(Build.BRAND);
        deviceVo.setModel(Build.MODEL);
        return deviceVo;
    }

    /**
     * No analytics SDK is named, so an event goes to the log.
     */
    public static void trackEvent(Context context, String event, String label) {
        Log.i("AppUtils", "track " + event + ": " + label);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    /**
     * Dims the view while it is pressed; the touch is not consumed, so its click still runs.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void addPressEffect(View view) {
        view.setOnTouchListener((v, event) -> {
            // Only DOWN, UP and CANCEL change the alpha. CANCEL matters because a press that turns
            // into a scroll ends with it, and without it the view would stay dimmed.
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.5f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        });
    }

    public static void showInterstitial(Activity activity) {
        // The ad object is reachable only from the load callback, which shows it as soon as
        // loading finishes. Nothing here keeps it for reuse.
        GMInterstitialAd ad = new GMInterstitialAd(activity, AppConfig.adConfig.getInterstitial());
        ad.loadAd(() -> ad.showAd(activity));
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels divided by density give dp: a 1080-pixel-wide screen at density 2.75 is about
        // 392.7 dp.
        return metrics.widthPixels / metrics.density;
    }
}
