/*
 * Receives HttpClient results on the main thread and acts only on success; failures and the finish
 * call are ignored.
 */
package app.core.main;

import com.lormerio.app.MainActivity;
import com.lormerio.base.ResponseVo;

import app.core.util.HttpCallback;
import app.core.util.StringUtil;
import app.core.util.ToastUtil;

/**
 * The reply of ad/anti/plugin: the server's message, when it has one, is shown.
 */
public class AntiPluginCallback implements HttpCallback {

    public final MainActivity activity;

    public AntiPluginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseVo result) {
        // onSuccess runs only for code 0; a null or empty message shows nothing.
        if (StringUtil.isNotEmpty(result.getMsg())) {
            ToastUtil.show(activity, result.getMsg());
        }
    }

    @Override
    public void onFailed(Throwable t) {
    }

    @Override
    public void onFinish(ResponseVo result) {
    }
}
