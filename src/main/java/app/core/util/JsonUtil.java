/*
 * Holds one shared Gson instance; Gson is thread-safe, so HttpClient's worker threads use it
 * directly.
 */
package app.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class JsonUtil {

    public static final Gson GSON = new Gson();

    public static <T> T fromJson(JsonElement json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
