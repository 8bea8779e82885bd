/*
 * Calls saveTimestamp on the held BaseActivity with the key fixed at creation and each received
 * value cast to JSONObject. Each key needs its own instance.
 */
package com.ralderel.haojie;

import a.c.b_2;

import org.json.JSONObject;

final class ServiceJsonConsumer implements b_2 {
    private final BaseActivity activity;
    private final String key;

    private ServiceJsonConsumer(final BaseActivity activity,
                                final String key) {
        this.activity = activity;
        this.key = key;
    }

    public static b_2 create(final BaseActivity activity, final String key) {
        return new ServiceJsonConsumer(activity, key);
    }

    @Override
    public void a(final Object value) {
        activity.saveTimestamp(key, (JSONObject)value);
    }
}
