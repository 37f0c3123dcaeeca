/*
 * Runs the main game screen of a four-piece jigsaw puzzle that pays rewards through ads. onCreate
 * sizes the four slot views, shifts them outward, wires touch and click listeners and loads the
 * first puzzle from the server. Each successful load clears the slots, advances the level counter
 * and passes the image to a splitting target. Reward flows start in preCheckReward, which opens a
 * dialog whose buttons call showRewardAd. After the video, onResume posts the pending eCPM result,
 * shows the result dialog, loads the next puzzle and rebuilds the feed and banner ads, while the
 * dialog field holds the one dialog these methods share.
 */
package com.lormerio.app;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.example.jigsaw.TouchImageView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;
import com.lormerio.base.BaseActivity;
import com.lormerio.base.ResponseVo;
import com.lormerio.base.SessionManager;
import com.lormerio.gm.RewardVideoActivity;
import com.lormerio.gm.view.FeedAdView;
import com.lormerio.vo.AccountVo;
import com.lormerio.vo.EcpmResponse;
import com.lormerio.vo.LoginVo;
import com.lormerio.vo.RewardEcpm;
import com.lormerio.vo.UserScoreVo;
import com.lormerio.vo.UserVo;

import app.common.helper.util.AppUtils;
import app.config.global.AppConfig;
import app.core.ad.RewardAdHelper;
import app.core.ad.RewardAdState;
import app.core.ad.banner.BannerAdManager;
import app.core.image.CornerTransformation;
import app.core.main.AntiPluginCallback;
import app.core.main.BannerListener;
import app.core.main.BannerLoadCallback;
import app.core.main.BottomLeftPieceLayoutListener;
import app.core.main.BottomRightPieceLayoutListener;
import app.core.main.GoldClickListener;
import app.core.main.GoldIconClickListener;
import app.core.main.PersonalInfoClickListener;
import app.core.main.PieceTouchUpCallback;
import app.core.main.PuzzleImageCallback;
import app.core.main.RechargePointClickListener;
import app.core.main.RewardGetClickListener;
import app.core.main.TopLeftPieceLayoutListener;
import app.core.main.TopRightPieceLayoutListener;
import app.core.util.HttpCallback;
import app.core.util.HttpClient;
import app.core.util.JsonUtil;
import app.core.util.StringUtil;
import app.core.util.ToastUtil;
import app.puzzle.util.DensityUtil;
import app.puzzle.util.PuzzlePiece;
import app.puzzle.util.PuzzleSplitTarget;

import java.util.ArrayList;

/**
 * Most fields are public, and this activity is passed to each listener and callback it creates, so
 * those objects can reach its views, flags and methods such as setPieceBitmap and resetPiece.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set to 0 when polling for a loading ad starts and to null once the ad is shown; null tells
     * the countdown to stop acting.
     */
    public Integer adWaitCounter;
    /**
     * Time in milliseconds of the last first back press, compared against a 2000 ms window in
     * onKeyDown; starting at 0 means the very first press always shows the toast.
     */
    public long lastBackPressTime = 0L;
    /**
     * Channel ids sent to the server in preCheckReward and passed on to RewardAdHelper.show; they
     * are Integer, so comparisons with int values unbox them.
     */
    public static final Integer CHANNEL_ENERGY = 1;
    public static final Integer CHANNEL_PASS = 2;
    public static final Integer CHANNEL_BUBBLE = 3;
    /**
     * Dialog type keys for showRewardDialog; its switch matches the same literal strings, so a
     * change here must be mirrored there.
     */
    public String bubbleType = "bubble";
    public String passType = "pass";
    public String rechargeType = "recharge";
    public String energyType = "energy";
    /**
     * The single dialog currently tracked; showRewardDialog dismisses the old one before replacing
     * it, and showRewardAd and the close handlers dismiss it.
     */
    public Dialog dialog;
    public boolean isAdLoaded = false;
    /**
     * False until onResume first sets up the feed ad, which lets onResume tell the first resume,
     * right after onCreate's own puzzle load, from later ones.
     */
    public boolean isFeedShown = false;
    /**
     * Created in onCreate and read there for the user shown in the header.
     */
    public SessionManager sessionManager;

    /**
     * Fetches the next puzzle from "game/puzzle/get" with no request body. On success it updates
     * the gold text, resets all four slots, advances levelIndex and starts loading the puzzle
     * image; onFinish hides the loading indicator.
     */
    public void loadPuzzle() {
        HttpClient.instance.request(this, "game/puzzle/get", null, new HttpCallback() {
            @Override
            public void onFailed(Throwable t) {

            }

            @Override
            public void onFinish(ResponseVo result) {
                Log.d("MainActivity", "finish");
                hideLoading();
            }

            @Override
            public void onSuccess(ResponseVo result) {
                JsonObject vo = result.getData();

                AccountVo accountVo = JsonUtil.fromJson(vo.get("account"), AccountVo.class);
                TextView tvGold = findViewById(R.id.tv_gold);
                // setScale(0) with no rounding mode succeeds only when the amount has no nonzero
                // fraction, e.g. 120.00 prints "120", while 120.5 throws ArithmeticException.
                tvGold.setText(accountVo.getGold().setScale(0).toPlainString());

                // Slots are cleared before the new image arrives so pieces and filled flags from
                // the previous level don't carry over.
                resetPiece(0);
                resetPiece(1);
                resetPiece(2);
                resetPiece(3);

                // levelIndex starts at 0, so the first successful load shows level 1; numbers
                // above 20 fall through to digits, e.g. 21 shows as "第21关".
                levelIndex++;
                // level number written in Chinese numerals up to twenty
                levelTitle.setText("第" + (levelIndex == 1 ? "一": levelIndex== 2 ? "二": levelIndex == 3 ? "三": levelIndex == 4 ? "四": levelIndex == 5 ? "五": levelIndex == 6 ? "六": levelIndex == 7 ? "七": levelIndex == 8 ? "八"
                                :levelIndex == 9 ? "九": levelIndex == 10 ? "十": levelIndex==11 ? "十一": levelIndex == 12 ? "十二": levelIndex == 13 ? "十三": levelIndex == 14 ? "十四": levelIndex == 15 ? "十五" : levelIndex == 16 ? "十六" : levelIndex == 17 ? "十七" : levelIndex == 18 ? "十八" :
                                        levelIndex == 19 ? "十九" : levelIndex == 20 ? "二十" : String.valueOf(levelIndex)) + "关");

                String path = vo.get("image").getAsString();
                PuzzleImageCallback target = new PuzzleImageCallback(MainActivity.this);
                ImageView imageView = findViewById(R.id.pic_puzzle);
                // The server path is appended to AppConfig.imageHost as is, so any separator
                // between them must come from one of the two.
                String url = AppConfig.imageHost + path;
                // The image is decoded as a Bitmap and delivered to PuzzleSplitTarget, which
                // receives the puzzle ImageView and a callback bound to this activity.
                Glide.with(MainActivity.this).asBitmap().load(url).into(new PuzzleSplitTarget(imageView, target));
                Log.d("MainActivity", "success");
            }
        });
    }

    /**
     * Asks the server whether a reward for the channel may start, showing the loading indicator
     * until onFinish. On success it opens the matching dialog: energy uses the recharge layout,
     * pass the pass layout, bubble the bubble layout; any other id opens none.
     */
    public void preCheckReward(int channelId) {
        showLoading();
        JsonObject requestVo = new JsonObject();
        requestVo.addProperty("channelId", channelId);
        HttpClient.instance.request(this, "ad/reward/preCheck", requestVo, new HttpCallback() {
            @Override
            public void onFailed(Throwable t) {

            }

            @Override
            public void onFinish(ResponseVo result) {
                hideLoading();
            }

            @Override
            public void onSuccess(ResponseVo result) {
                if(channelId == CHANNEL_ENERGY) {
                    showRewardDialog(rechargeType);
                }
                if(channelId == CHANNEL_PASS) {
                    showRewardDialog(passType);
                }
                if(channelId == CHANNEL_BUBBLE) {
                    showRewardDialog(bubbleType);
                }
                // The dialog is already on screen by now, so a missing or malformed data object
                // only skips the anti check; the exception is caught and printed.
                try {
                    JsonObject data = result.getData();
                    if(data.has("anti")){
                        int anti = data.get("anti").getAsInt();
                        // When the server sets anti to 1, device details from AppUtils.getDeviceVo
                        // are posted to "ad/anti/plugin" and the reply goes to AntiPluginCallback.
                        if(anti == 1) {
                            LoginVo loginVo = LoginVo.builder().build();
                            loginVo.setDeviceVo(AppUtils.getDeviceVo(MainActivity.this));
                            HttpClient.instance.request(MainActivity.this, "ad/anti/plugin", loginVo, new AntiPluginCallback(MainActivity.this));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inflates the layout for the type key and shows it in a non-cancelable dialog sized to four
     * fifths of the screen each way. An unknown type leaves layout null, so an empty dialog still
     * appears. If the layout holds a feed ad view, its width is set to the dialog width in dp and
     * an ad is loaded into it.
     */
    public void showRewardDialog(String type) {
        LayoutInflater layoutInflater = null;
        int layoutId = 0;
        switch (type) {
            case "energy":
                layoutInflater = LayoutInflater.from(this);
                layoutId = R.layout.dialog_energy_v2;
                break;
            case "gold":
                layoutInflater = LayoutInflater.from(this);
                layoutId = R.layout.dialog_gold_v2;
                break;
            case "bubble":
                layoutInflater = LayoutInflater.from(this);
                layoutId = R.layout.dialog_bubble_v2;
                break;
            case "recharge":
                layoutInflater = LayoutInflater.from(this);
                layoutId = R.layout.dialog_recharge_v2;
                break;
            case "pass":
                layoutInflater = LayoutInflater.from(this);
                layoutId = R.layout.dialog_pass_v2;
                break;
        }
        View layout = null;
        if (layoutInflater != null) {
            layout = layoutInflater.inflate(layoutId, null);
        }
        // Dismissing first keeps at most one tracked dialog before the field is pointed at the new
        // one.
        if(dialog != null) {
            dialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setView(layout).setCancelable(false);
        dialog = builder.show();

        int w = getResources().getDisplayMetrics().widthPixels;
        int h = getResources().getDisplayMetrics().heightPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Integer math, e.g. a 1080 by 2340 px screen gives an 864 by 1872 px dialog.
        params.width = w * 4 / 5;
        params.height = h * 4 / 5;
        // Applied after show, once the dialog window exists, so the window takes the new size.
        dialog.getWindow().setAttributes(params);
        // 解决 window dialog white
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (rechargeType.equals(type)) {

        }
        if (energyType.equals(type)) {

        }

        if(dialog != null) {
            // Only layouts containing a view with id feed get an ad; for the others this lookup
            // returns null.
            FeedAdView view = dialog.findViewById(R.id.feed);
            if(view != null) {
                view.setCodeId(AppConfig.adConfig.getFeed());

                float density = getResources().getDisplayMetrics().density;
                float tempDensity = density;
                // Guards the division below against a zero or negative density by treating it as
                // 1.
                if (density <= 0) {
                    tempDensity = 1;
                }
                // Converts the dialog width from px to dp and rounds to nearest, e.g. 864 px at
                // density 3 gives 288 dp.
                float dipWidth =  params.width / tempDensity;
                view.setWidth((int)(dipWidth + 0.5f));

                // Height stays at 180 whatever the screen size.
                view.setHeight(180);
                view.setBackgroundResource(R.drawable.bg_white_r4);
                view.loadAd();
            }
        }
    }

    /**
     * Two back presses within 2000 ms close the app: the first shows a toast and records the time,
     * the second finishes and removes every task of this app. Returning false for the back key in
     * both cases keeps the default back handling from running. getAppTasks needs API 21, hence the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // E.g. presses at 10,000 and 11,500 ms exit, while presses at 10,000 and 12,500 ms
            // show the toast again and restart the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
                AppUtils.trackEvent(this, "will_exit", "再按一次退出");
            } else {
                AppUtils.trackEvent(this, "exit", "退出");
                ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
                    task.finishAndRemoveTask();
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The fields below hold tile geometry in px, except baseTileSize in dp, and the banner state
     * rebuilt on each resume.
     */
    public String bannerCodeId;
    /**
     * Applied in px to the two outer edges of each slot, and only when nonzero.
     */
    public int margin = 2;
    /**
     * Overwritten in onCreate with 15 dp in px; 70 is only the initial value.
     */
    public int offset = 70;
    public int tileWidth = 0;
    public int tileHeight = 0;
    public int baseTileSize = 120;
    /**
     * Counts successful puzzle loads, and so the level number shown.
     */
    public int levelIndex = 0;
    public BannerAdManager bannerAd;
    public GMBannerAdListener bannerAdListener;
    public FrameLayout bannerContainer;
    public TextView levelTitle;

    /**
     * Builds the board: sizes the four slot views, shifts each outward by offset, registers layout
     * listeners and the touch-up callback over one shared list, then loads the first puzzle and
     * fills in the user header. Ad views become visible only when ads are enabled, but click
     * listeners are attached either way.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tileWidth = DensityUtil.dp2px(this, baseTileSize);
        levelTitle = findViewById(R.id.tv_level_title);
        // Height keeps a 152:173 ratio to the width, e.g. 360 px wide gives (int)(360 * 152 / 173)
        // = 316 px.
        tileHeight = (int) (DensityUtil.dp2px(this, baseTileSize) * 152f / 173f);
        // 15 dp in pixels, for example 45 px at density 3.
        offset = DensityUtil.dp2px(this, 15.0F);
        ivBottomRightPuzzle = findViewById(R.id.iv_bottom_right_puzzle);
        ivBottomLeftPuzzle = findViewById(R.id.iv_bottom_left_puzzle);
        ivTopRightPuzzle = findViewById(R.id.iv_top_right_puzzle);
        ivTopLeftPuzzle = findViewById(R.id.iv_top_left_puzzle);

        tpBottomRightPuzzle = findViewById(R.id.tp_bottom_right_puzzle);
        tpBottomLeftPuzzle = findViewById(R.id.tp_bottom_left_puzzle);
        tpTopRightPuzzle = findViewById(R.id.tp_top_right_puzzle);
        // One raw list goes to all four layout listeners and the touch-up callback, so they all
        // read and write the same collection.
        ArrayList views = new ArrayList<>();

        ivBottomRightPuzzle.getViewTreeObserver().addOnGlobalLayoutListener(new BottomRightPieceLayoutListener(this, views));
        ivBottomLeftPuzzle.getViewTreeObserver().addOnGlobalLayoutListener(new BottomLeftPieceLayoutListener(this, views));
        ivTopRightPuzzle.getViewTreeObserver().addOnGlobalLayoutListener(new TopRightPieceLayoutListener(this, views));
        ivTopLeftPuzzle.getViewTreeObserver().addOnGlobalLayoutListener(new TopLeftPieceLayoutListener(this, views));

        // The three touch views share one callback instance.
        PieceTouchUpCallback pieceTouchUpCallback = new PieceTouchUpCallback(this, views);
        tpBottomRightPuzzle.setTouchUpCallback(pieceTouchUpCallback);
        tpBottomLeftPuzzle.setTouchUpCallback(pieceTouchUpCallback);
        tpTopRightPuzzle.setTouchUpCallback(pieceTouchUpCallback);

        // Bottom-right and top-left slots are tileWidth wide and tileHeight tall; bottom-left and
        // top-right below swap the two.
        ConstraintLayout.LayoutParams p1 = (ConstraintLayout.LayoutParams) ivBottomRightPuzzle.getLayoutParams();
        p1.height = tileHeight;
        p1.width = tileWidth;
        if(margin != 0) {
            p1.rightMargin = margin;
            p1.bottomMargin = margin;
        }
        ivBottomRightPuzzle.setLayoutParams(p1);
        // Each slot is shifted outward by offset: bottom-right to the right, bottom-left down,
        // top-right up and top-left left.
        ivBottomRightPuzzle.setTranslationY(0);
        ivBottomRightPuzzle.setTranslationX(offset);

        ConstraintLayout.LayoutParams p2 = (ConstraintLayout.LayoutParams) ivBottomLeftPuzzle.getLayoutParams();
        p2.width = tileHeight;
        p2.height = tileWidth;
        if(margin != 0) {
            p2.leftMargin = margin;
            p2.bottomMargin = margin;
        }
        ivBottomLeftPuzzle.setLayoutParams(p2);
        ivBottomLeftPuzzle.setTranslationY(offset);
        ivBottomLeftPuzzle.setTranslationX(0);

        ConstraintLayout.LayoutParams p3 = (ConstraintLayout.LayoutParams) ivTopRightPuzzle.getLayoutParams();
        p3.width = tileHeight;
        p3.height = tileWidth;
        if(margin != 0) {
            p3.rightMargin = margin;
            p3.topMargin = margin;
        }
        ivTopRightPuzzle.setLayoutParams(p3);
        ivTopRightPuzzle.setTranslationY(-offset);
        ivTopRightPuzzle.setTranslationX(0);

        ConstraintLayout.LayoutParams p4 = (ConstraintLayout.LayoutParams) ivTopLeftPuzzle.getLayoutParams();
        p4.height = tileHeight;
        p4.width = tileWidth;
        if(margin != 0) {
            p4.leftMargin = margin;
            p4.topMargin = margin;
        }
        ivTopLeftPuzzle.setLayoutParams(p4);
        ivTopLeftPuzzle.setTranslationY(0);
        ivTopLeftPuzzle.setTranslationX(-offset);
        // Requested after the slot views are found, because the success callback resets them
        // through resetPiece.
        loadPuzzle();

        sessionManager = new SessionManager(this);
        RequestOptions options = new RequestOptions();
        UserVo userVo = sessionManager.getUser();
        // Corner radius of 6 dp, e.g. 18 px if the density is 3.
        int sizeRound = AppUtils.dp2px(this, 6.0F);
        // rounds all four corners of the avatar
        CornerTransformation transformation = new CornerTransformation(this, sizeRound);
        transformation.leftTop = true;
        transformation.rightTop = true;
        transformation.leftBottom = true;
        transformation.rightBottom = true;
        options = options.transform(transformation);
        ImageView avatarView = findViewById(R.id.user_avatar);
        // The header reads avatar, nickname and id from getUser() without a null check, so a
        // session user must exist here.
        Glide.with(this).load(userVo.getAvatar()).apply(options).into(avatarView);

        TextView nickname = findViewById(R.id.tv_nickname);
        nickname.setText(userVo.getNickname());
        TextView tvUid = findViewById(R.id.tv_uid);
        tvUid.setText("UID:" + userVo.getId());

        // Gold views need ads enabled plus the second flag off; recharge views need ads enabled
        // only; the reward entry also needs a nonempty AppConfig.rewardEntry.
        if(AppConfig.adEnabled) {
            if(!AppConfig.reviewMode) {
                TextView tvGold = findViewById(R.id.tv_gold);
                tvGold.setVisibility(View.VISIBLE);
                ImageView ivGold = findViewById(R.id.iv_gold);
                ivGold.setVisibility(View.VISIBLE);
            }
            TextView tvRechargePoint = findViewById(R.id.tv_recharge_point);
            tvRechargePoint.setVisibility(View.VISIBLE);
            ImageView ivRechargePoint = findViewById(R.id.iv_recharge_point);
            ivRechargePoint.setVisibility(View.VISIBLE);

            if(StringUtil.isNotEmpty(AppConfig.rewardEntry)) {
                View ivRewardGet = findViewById(R.id.iv_reward_get);
                ivRewardGet.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are set whether or not the block above made the views visible; hidden views
        // receive no taps.
        FlexboxLayout flexboxLayout = findViewById(R.id.flexbox_layout_personal_info);
        flexboxLayout.setOnClickListener(new PersonalInfoClickListener(this));

        TextView tvGold = findViewById(R.id.tv_gold);
        tvGold.setOnClickListener(new GoldClickListener(this));

        ImageView ivGold = findViewById(R.id.iv_gold);
        ivGold.setOnClickListener(new GoldIconClickListener(this));
        AppUtils.addPressEffect(ivGold);

        ImageView ivRechargePoint = findViewById(R.id.iv_recharge_point);
        ivRechargePoint.setOnClickListener(new RechargePointClickListener(this));
        AppUtils.addPressEffect(ivRechargePoint);

        ImageView ivRewardGet = findViewById(R.id.iv_reward_get);
        ivRewardGet.setOnClickListener(new RewardGetClickListener(this));
        AppUtils.addPressEffect(ivRewardGet);
    }// oncreate end

    /**
     * Runs after onCreate and on each return to the screen, e.g. after a reward video. It requests
     * a new reward ad when the last one was loaded and shown, sends any pending eCPM result to the
     * server, and with ads enabled sets up the feed and banner ads.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Both flags set means the cached ad was used, so a new one is requested to be ready for
        // the next tap.
        if(AppConfig.adEnabled && RewardAdState.loaded && RewardAdState.shown) {
            RewardAdHelper.load(this, null);
        }

        RewardEcpm rewardEcpm = RewardVideoActivity.pendingEcpm;
        Log.d("MainActivity", JsonUtil.toJson(rewardEcpm));
        if (rewardEcpm != null) {
            // Cleared before the request so a later resume doesn't send the same result twice.
            RewardVideoActivity.pendingEcpm = null;
            showLoading();
            HttpClient.instance.request(this, "ad/reward/ecpm", rewardEcpm, new HttpCallback() {

                @Override
                public void onFailed(Throwable t) {

                }

                @Override
                public void onFinish(ResponseVo result) {
                    hideLoading();
                }

                @Override
                public void onSuccess(ResponseVo result) {
                    JsonObject data = result.getData();
                    try {
                        EcpmResponse ecpmResponse = JsonUtil.fromJson(data.get("reward"), EcpmResponse.class);
                        // Energy channel results use the energy dialog; every other channel uses
                        // the gold dialog.
                        int channelId = ecpmResponse.getChannelId();
                        if (channelId == CHANNEL_ENERGY) {
                            showRewardDialog("energy");
                        } else {
                            showRewardDialog("gold");
                        }
                        // A null flag counts as no interstitial; only the value 1 shows one.
                        if(ecpmResponse.getShowInterstitial() != null && ecpmResponse.getShowInterstitial().intValue() == 1) {
                            AppUtils.showInterstitial(MainActivity.this);
                        }
                        UserScoreVo userScoreVo = ecpmResponse.getUserScore();
                        if (userScoreVo != null) {
                            ToastUtil.show(MainActivity.this, userScoreVo.getMessage());
                        }
                        // Fills the dialog just opened by showRewardDialog; layouts lacking these
                        // views are skipped.
                        if (null != dialog) {
                            TextView tvDate = dialog.findViewById(R.id.tv_date);
                            if (tvDate != null) {
                                tvDate.setText(ecpmResponse.getCreateDate());
                            }
                            TextView tvRewardAmount = dialog.findViewById(R.id.tv_reward_amount);
                            if (tvRewardAmount != null) {
                                // Shown with a plus sign and no decimals, e.g. 50.00 becomes
                                // "+50"; a nonzero fraction makes setScale(0) throw, which the
                                // catch below handles.
                                tvRewardAmount.setText("+" + ecpmResponse.getRewardAmount().setScale(0).toPlainString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Every resume with ads enabled rebuilds the feed and banner ads, and every resume after
        // the first (onCreate loads the first puzzle) loads the next puzzle. Coming back from a
        // reward video therefore moves on one level.
        if(AppConfig.adEnabled) {
            if (isFeedShown) {
                loadPuzzle();
            }

            FeedAdView view = findViewById(R.id.feed_main);

            view.setCodeId(AppConfig.adConfig.getFeed());
            // Width is the screen width in dp minus 50, with a fixed height of 200.
            view.setWidth((int)AppUtils.getScreenWidthDp(this) - 50);
            view.setHeight(200);
            view.setBackgroundResource(R.drawable.bg_white_r4);
            view.setGravity(14);
            view.setVisibility(View.VISIBLE);
            view.loadAd();
            isFeedShown = true;

            bannerContainer = findViewById(R.id.v_ad);
            bannerContainer.setVisibility(View.VISIBLE);

            bannerCodeId = AppConfig.adConfig.getBanner();

            bannerAdListener = new BannerListener(this);
            // A new manager and listener are built on each resume, replacing the ones these fields
            // held.
            bannerAd = new BannerAdManager(this, new BannerLoadCallback(this), bannerAdListener);
            // Requests a banner as wide as the screen in px, with height 90.
            bannerAd.loadAd(bannerCodeId, getResources().getDisplayMetrics().widthPixels, 90);
        }
    }

    /**
     * Slot views indexed 0 bottom-right, 1 bottom-left, 2 top-right and 3 top-left by
     * setPieceBitmap and resetPiece.
     */
    public ImageView ivBottomRightPuzzle;
    public ImageView ivBottomLeftPuzzle;
    public ImageView ivTopRightPuzzle;
    public ImageView ivTopLeftPuzzle;
    /**
     * Draggable piece views; only these three receive the touch-up callback in onCreate.
     */
    public TouchImageView tpBottomRightPuzzle;
    public TouchImageView tpBottomLeftPuzzle;
    public TouchImageView tpTopRightPuzzle;
    private final Handler adShowTimeOutHandler = new Handler(Looper.getMainLooper());
    public int pendingIndex = 0;
    /**
     * True once setPieceBitmap filled that slot, false again after resetPiece.
     */
    public boolean filledBottomRight = false;
    public boolean filledBottomLeft = false;
    public boolean filledTopRight = false;
    public boolean filledTopLeft = false;

    /**
     * Plays a reward video for the channel, by ad state. While an ad is loading it polls for up to
     * 10 seconds and shows the ad once loaded. A loaded, unshown ad is shown at once. Otherwise it
     * starts a load behind a timed loading indicator, and the user must tap again to watch. Both
     * showing paths dismiss the dialog, which must be non-null then.
     */
    public void showRewardAd(Integer channelId) {
        if (RewardAdState.loading) {
            // poll every second until the ad finishes loading, then show it
            adWaitCounter = 0;
            showLoading("广告加载中");
            // Runs 10 seconds with 1-second ticks. If the ad is still not loaded when the timer
            // ends, the loading indicator is hidden and nothing is shown.
            new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if(adWaitCounter == null) {
                        return;
                    }
                    // Counts ticks; apart from the null checks nothing in this activity reads the
                    // count.
                    adWaitCounter++;
                    if(RewardAdState.loaded) {
                        // Nulling the counter makes later ticks return at once and keeps onFinish
                        // from hiding the loading indicator again.
                        adWaitCounter = null;
                        hideLoading();
                        RewardAdHelper.show(MainActivity.this, channelId);
                        dialog.dismiss();
                    }
                    Log.d("MainActivity", "onTick");
                }

                @Override
                public void onFinish() {
                    if (adWaitCounter != null) {
                        hideLoading();
                    }
                    cancel();
                }
            }.start();
        } else {
            // An ad that was already shown is not reused; that case falls into the load branch
            // below.
            if(RewardAdState.loaded && !RewardAdState.shown) {
                RewardAdHelper.show(this, channelId);
                dialog.dismiss();
            } else {
                // The loading text appears with a 3000 duration argument while a fresh ad is
                // requested; nothing plays by itself when it arrives.
                showLoading("广告加载中", 3000);
                RewardAdHelper.load(this, null);
            }
        }
    }

    /**
     * The three play handlers take the clicked View, the signature an android:onClick attribute
     * requires, and map to channels: bubble 3, recharge 1 (energy) and correct 2 (pass). Only the
     * bubble and recharge handlers log a tracking event.
     */
    public void playBubble(View view) {
        showRewardAd(CHANNEL_BUBBLE);
        AppUtils.trackEvent(this, "show_bubble_ad", "播放气泡红包激励视频");
    }

    public void playRecharge(View view) {
        showRewardAd(CHANNEL_ENERGY);
        AppUtils.trackEvent(this, "show_energy_ad", "播放补充体力激励视频");
    }

    public void playCorrect(View view) {
        showRewardAd(CHANNEL_PASS);
    }

    /**
     * Dismisses the tracked dialog if any and loads the next puzzle, so closing a dialog also
     * advances one level; closeDialogAndReload does the same.
     */
    public void closeDialog(View view) {
        if(dialog != null) {
            dialog.dismiss();
        }
        loadPuzzle();
    }
    public void closeDialogAndReload(View view) {
        if(dialog != null) {
            dialog.dismiss();
        }
        loadPuzzle();
    }

    /**
     * Shows a piece bitmap in the slot for index 0 to 3 and marks that slot filled; any other
     * index changes nothing.
     */
    public final void setPieceBitmap(int index, PuzzlePiece piece) {
        ImageView pieceView;
        if(index == 0) {
            filledBottomRight = true;
            pieceView = ivBottomRightPuzzle;
        } else if(index == 1) {
            filledBottomLeft = true;
            pieceView = ivBottomLeftPuzzle;
        } else if(index == 2) {
            filledTopRight = true;
            pieceView = ivTopRightPuzzle;
        } else if(index == 3) {
            filledTopLeft = true;
            pieceView = ivTopLeftPuzzle;
        } else  {
            return;
        }
        pieceView.setImageBitmap(piece.bitmap);
    }

    /**
     * Restores the placeholder drawable for the slot at index and clears its filled flag; indexes
     * outside 0 to 3 are ignored.
     */
    public final void resetPiece(int index) {
        if(index == 0) {
            filledBottomRight = false;
            ivBottomRightPuzzle.setImageResource(R.drawable.puzzle_bottom_right);
        } else if(index == 1) {
            filledBottomLeft = false;
            ivBottomLeftPuzzle.setImageResource(R.drawable.puzzle_bottom_left);
        } else if(index == 2) {
            filledTopRight = false;
            ivTopRightPuzzle.setImageResource(R.drawable.puzzle_top_right);
        } else if(index == 3) {
            filledTopLeft = false;
            ivTopLeftPuzzle.setImageResource(R.drawable.puzzle_top_left);
        }
    }
}
