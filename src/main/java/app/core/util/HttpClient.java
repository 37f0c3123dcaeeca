/*
 * Singleton that runs each request on a cached thread pool and reads the reply as a ResponseVo
 * through JsonUtil's Gson. It posts the outcome back through a main-looper Handler so callbacks
 * can touch views. The context argument is not used.
 */
package app.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lormerio.base.ResponseVo;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.global.AppConfig;

/**
 * Posts a body as JSON to AppConfig.baseUrl + path off the main thread.
 */
public class HttpClient {

    public static final HttpClient instance = new HttpClient();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void request(Context context, String path, Object body, HttpCallback callback) {
        executor.execute(() -> {
            ResponseVo result = null;
            Throwable error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.baseUrl + path).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    // A null body is sent as an empty JSON object, since Gson writes a plain
                    // Object as {}.
                    out.write(JsonUtil.toJson(body == null ? new Object() : body).getBytes(StandardCharsets.UTF_8));
                }
                // Reading the input stream throws for an error HTTP status, which lands in the
                // catch with result still null.
                try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    result = JsonUtil.GSON.fromJson(in, ResponseVo.class);
                }
                // A parsed reply with a non-zero code becomes a failure carrying the server
                // message, but result stays set, so onFinish still gets it. An empty body parses
                // to null and getCode throws, which the catch also turns into a failure.
                if (result.getCode() != 0) {
                    error = new IllegalStateException(result.getMsg());
                }
            } catch (Exception e) {
                error = e;
            }
            // Copied into final locals because the lambda below cannot capture result and error,
            // which are reassigned above.
            ResponseVo reply = result;
            Throwable failure = error;
            mainHandler.post(() -> {
                if (failure == null) {
                    callback.onSuccess(reply);
                } else {
                    callback.onFailed(failure);
                }
                callback.onFinish(reply);
            });
        });
    }
}
