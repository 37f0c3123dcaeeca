/*
 * Follows HTTP redirects for xUtils requests by pointing the existing request parameters at the
 * Location header, trying both capitalisations of the header name. With no Location, the
 * parameters are returned unchanged.
 */
package app.download;

import android.text.TextUtils;

import org.xutils.http.RequestParams;
import org.xutils.http.app.RedirectHandler;
import org.xutils.http.request.UriRequest;

public class RedirectInterceptor implements RedirectHandler {
    @Override
    public RequestParams getRedirectParams(UriRequest request) {
        RequestParams params = request.getParams();
        String location = request.getResponseHeader("Location");
        if (TextUtils.isEmpty(location)) {
            location = request.getResponseHeader("location");
        }
        if (!TextUtils.isEmpty(location)) {
            params.setUri(location);
        }
        return params;
    }
}
