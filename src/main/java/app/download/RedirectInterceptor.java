package app.download;

import android.text.TextUtils;

import d.d.b.c.d.i.n.e_2;

// app.download.RedirectInterceptor 类
public class RedirectInterceptor implements d.d.b.c.d.i.j.f_2 {
    @Override
    public d.d.b.c.d.i.f_2 a(e_2 chain) {
        d.d.b.c.d.i.f_2 request = chain.c_4;
        String location = chain.r("Location");
        if (TextUtils.isEmpty(location)) {
            location = chain.r("location");
        }
        if (!TextUtils.isEmpty(location)) {
            request.f(location);
        }
        return request;
    }
}
