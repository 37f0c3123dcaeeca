package app.download;

import app.util.Utils;

import org.xutils.common.Callback;

import java.io.File;

// app.download.DownloadCallback 类
public abstract class DownloadCallback implements Callback.CommonCallback<File>, Callback.ProgressCallback<File> {

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }


    public void onProgress(int progress, long speed, long downloaded, long total) {

    }

    @Override
    public void onSuccess(File result) {

    }

    public void onError(String code, String errorMessage) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        String code = "-100";
        if (ex != null && ex instanceof org.xutils.ex.HttpException) {
            code = ((org.xutils.ex.HttpException) ex).getErrorCode();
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
