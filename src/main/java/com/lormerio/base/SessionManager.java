/*
 * Reads the stored user back by parsing its JSON with JsonUtil.GSON.
 */
package com.lormerio.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormerio.vo.UserVo;

import app.core.util.JsonUtil;

/**
 * The logged-in user, kept as JSON under "user" in the "session" preferences.
 */
public class SessionManager {

    public final SharedPreferences preferences;

    public SessionManager(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public UserVo getUser() {
        // With no "user" entry the default null goes to Gson, which returns null for null JSON, so
        // this gives null before anything is stored.
        return JsonUtil.GSON.fromJson(preferences.getString("user", null), UserVo.class);
    }
}
