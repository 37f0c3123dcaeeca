/*
 * Static flags written by RewardAdHelper.load and its load callback; nothing here sets shown to
 * true.
 */
package app.core.ad;

/**
 * Where the current reward video is: loading, loaded, and shown once played.
 */
public class RewardAdState {

    public static boolean loading = false;
    public static boolean loaded = false;
    public static boolean shown = false;
}
