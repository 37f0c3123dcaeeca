/*
 * Static helpers for error text, APK checks and install, size formatting and installed-app lookup;
 * DReceiver uses the install and lookup ones.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

import app.core.util.ToastUtil;

public class Utils {

    public static String getErrorMessage(Throwable ex) {
        if (ex == null) {
            return "未知错误";
        }
        // Falls back to the exception's simple class name when the message is null or empty, so a
        // bare NullPointerException gives "NullPointerException".
        return TextUtils.isEmpty(ex.getMessage()) ? ex.getClass().getSimpleName() : ex.getMessage();
    }

    /**
     * A file is a valid APK when the package manager can read a package from it.
     */
    public static boolean isApkValid(Context context, String path) {
        // getPackageArchiveInfo returns null for a file it cannot parse, so a missing, non-regular
        // or damaged file all give false.
        return path != null && new File(path).isFile()
                && context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    /**
     * Starts the package installer on the file through the app's FileProvider; false when it
     * could not be started.
     */
    public static boolean installApk(Context context, String path, String packageName) {
        try {
            // The authority is the app's package name plus ".fileprovider", which must match a
            // provider the app declares. A file outside that provider's configured paths throws
            // here and ends in false.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets a non-activity context, such as a broadcast receiver's, start the
            // installer; the read grant lets the installer open the content uri.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void showToast(Context context, String message) {
        ToastUtil.show(context, message);
    }

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // Locale.US keeps the decimal point: 1536 bytes gives "1.5KB", 1023 gives "1023B" and
            // 1048576 gives "1.0MB".
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
