/*
 * Carries one JSONObject in a public, reassignable field; the constructor stores the given
 * reference unchecked.
 */
package com.ralderel.hjb.data;

import org.json.JSONObject;

/**
 * json 数据传输对象
 */
public class JsonPayload {

    public JSONObject payload;

    public JsonPayload(JSONObject payload) {
        this.payload = payload;
    }

}
