/*
 * Holds a reply's integer code, message text and a Gson JsonObject payload.
 */
package com.lormerio.base;

import com.google.gson.JsonObject;

import lombok.Data;

/**
 * A server reply: code 0 is success.
 */
@Data
public class ResponseVo {
    private int code;
    private String msg;
    private JsonObject data;
}
