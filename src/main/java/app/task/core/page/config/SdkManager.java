/*
 * Eagerly created singleton whose public title field is set directly and read by WebViewActivity
 * in onCreate.
 */
package app.task.core.page.config;

/**
 * The web view screen's settings: a fixed title, none by default, so the page's own title shows.
 */
public class SdkManager {

    private static final SdkManager instance = new SdkManager();

    public String title;

    public static SdkManager getInstance() {
        return instance;
    }

    public String getTitle() {
        return title;
    }
}
