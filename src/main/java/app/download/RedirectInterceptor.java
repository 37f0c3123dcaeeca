package app.download;

import android.text.TextUtils;

import org.xutils.http.request.UriRequest;

// app.download.RedirectInterceptor 类
public class RedirectInterceptor implements org.xutils.http.app.RedirectHandler {
    @Override
    public org.xutils.http.RequestParams getRedirectParams(UriRequest chain) {
        org.xutils.http.RequestParams request = chain.getParams();
        String location = chain.getResponseHeader("Location");
        if (TextUtils.isEmpty(location)) {
            location = chain.getResponseHeader("location");
        }
        if (!TextUtils.isEmpty(location)) {
            request.setUri(location);
        }
        return request;
    }
}
