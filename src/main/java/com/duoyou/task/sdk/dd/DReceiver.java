/*
 * Receiver for notification clicks that rebuilds a DownloadInfo from the intent extras and hands
 * it to DownloadManager or Utils.
 */
package com.duoyou.task.sdk.dd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.download.DownloadCallback;
import app.download.DownloadInfo;
import app.download.DownloadManager;
import app.util.Utils;

/**
 * A click on a download's notification: a finished download opens the app when it is installed
 * and installs the file otherwise; a failed one downloads again.
 */
public class DReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.duoyou.action.NOTIFICATION_CLICK".equals(intent.getAction())) {
            return;
        }
        DownloadInfo info = DownloadInfo.create(intent.getStringExtra("downloadUrl"), intent.getStringExtra("packageName"));
        // A missing status reads as 0, which matches neither branch, so nothing happens.
        int status = intent.getIntExtra("downloadStatus", 0);
        DownloadManager manager = DownloadManager.getInstance();
        if (status == 2) {
            if (Utils.isAppInstalled(context, info.packageName)) {
                manager.openApp(context, info.packageName);
            } else {
                // The file path comes from DownloadManager.buildFilePath for the same info.
                // installApk returns false rather than throwing when the installer cannot start,
                // and that result is ignored here.
                Utils.installApk(context, manager.buildFilePath(context, info), info.packageName);
            }
        } else if (status == 3) {
            // The retry passes a callback that overrides nothing.
            manager.download(context, info, new DownloadCallback() {
            });
        }
    }
}
