package app.download;

import app.util.Utils;

import d.d.b.c.d.e.f_2;

import java.io.File;

// app.download.DownloadCallback 类
public abstract class DownloadCallback implements d.d.b.c.d.e.d_2<File>, f_2<File> {

    @Override
    public void h(long total, long current, boolean isDownloading) {

    }


    public void onProgress(int progress, long speed, long downloaded, long total) {

    }

    @Override
    public void onSuccess(File result) {

    }

    public void onError(String code, String errorMessage) {

    }

    @Override
    public void e(Throwable ex, boolean isOnCallback) {
        String code = "-100";
        if (ex != null && ex instanceof d.d.b.c.d.h.d_2) {
            code = ((d.d.b.c.d.h.d_2) ex).a();
        }
        String msg = Utils.getErrorMessage(ex);

        onError(code, msg);
    }

    @Override
    public void c(d.d.b.c.d.e.c_2 cex) {

    }

    @Override
    public void f() {

    }

    @Override
    public void a() {

    }

    @Override
    public void d() {

    }

}
