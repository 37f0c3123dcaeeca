/*
 * Global, mutable static settings read directly by the ad, network and web code, so a change takes
 * effect on the next read.
 */
package app.config.global;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The app's settings. The server and picture host point at this machine in a run or a test.
 */
public class AppConfig {

    public static boolean adEnabled = true;
    public static boolean reviewMode = false;
    public static String baseUrl = "http://api.example/";
    public static String imageHost = "http://oss.example/";
    public static String rewardEntry = "http://api.example/reward.html";
    /**
     * Lombok's all-args constructor takes fields in declaration order, so the four codes here are
     * feed, banner, reward and interstitial. Getters such as getReward read them back.
     */
    public static AdConfig adConfig = new AdConfig("feed_code", "banner_code", "reward_code", "interstitial_code");

    @Getter
    @AllArgsConstructor
    public static class AdConfig {
        private String feed;
        private String banner;
        private String reward;
        private String interstitial;
    }
}
