/*
 * HttpClient's result listener; AntiPluginCallback implements it and uses only onSuccess.
 */
package app.core.util;

import com.lormerio.base.ResponseVo;

/**
 * Called on the main thread: onSuccess for code 0, onFailed for any other code or an I/O error,
 * then onFinish in every case (with null when no reply was read).
 */
public interface HttpCallback {

    void onSuccess(ResponseVo result);

    void onFailed(Throwable t);

    void onFinish(ResponseVo result);
}
