/*
 * Adapts the xUtils common and progress download callbacks so that every hook does nothing by
 * default and subclasses override only what they need. Library failures are turned into a simpler
 * onError(code, message) form.
 */
package app.download;

import app.util.Utils;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

import java.io.File;

public abstract class DownloadCallback implements Callback.CommonCallback<File>, Callback.ProgressCallback<File> {

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }


    /**
     * The library never calls this. Subclasses work out the values and call it themselves, as
     * DownloadManager's listener does from onLoading.
     */
    public void onProgress(int progress, long speed, long downloaded, long total) {

    }

    @Override
    public void onSuccess(File result) {

    }

    public void onError(String code, String errorMessage) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Fallback code for any failure that is not an HttpException, which supplies its own code.
        String code = "-100";
        if (ex instanceof HttpException) {
            code = ((HttpException) ex).getErrorCode();
        }
        String msg = Utils.getErrorMessage(ex);

        onError(code, msg);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {

    }

}
