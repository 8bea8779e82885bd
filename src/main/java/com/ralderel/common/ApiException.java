/*
 * Carries a failed call's message together with a numeric code and an optional JSON body. The
 * one-argument constructor fixes the code at -1 and the data at null, so that pair marks a failure
 * that never got a server answer.
 */
package com.ralderel.common;

import org.json.JSONObject;

/**
 * A failed API call: the server's return_code and data, or a network error (code -1, no data).
 */
public class ApiException extends Exception {
    private final int code;
    private final JSONObject data;

    public ApiException(String message) {
        this(message, -1, null);
    }

    public ApiException(String message, int code, JSONObject data) {
        super(message);
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public JSONObject getData() {
        return data;
    }
}
