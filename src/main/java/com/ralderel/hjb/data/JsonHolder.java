/*
 * Wraps one JSONObject in a public field, stored exactly as passed to the constructor.
 */
package com.ralderel.hjb.data;

import org.json.JSONObject;

public class JsonHolder {
    public JSONObject json;

    public JsonHolder(JSONObject json) {
        this.json = json;
    }
}
