/*
 * A single static setting, null until assigned, as nothing here sets it.
 */
package core.config;

/**
 * Where downloaded packages go; the app's external downloads folder when left empty.
 */
public class AppConfig {

    public static String downloadPath;
}
