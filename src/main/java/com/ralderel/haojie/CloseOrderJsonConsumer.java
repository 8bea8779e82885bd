/*
 * Delivers each value received through a to onRevokeSuccess on the close-order screen, cast to
 * org.json JSONObject. A value of another type throws ClassCastException before the screen is
 * reached.
 */
package com.ralderel.haojie;

import a.c.b_2;

import org.json.JSONObject;

final class CloseOrderJsonConsumer implements b_2 {
    private final CloseOrderActivity activity;

    private CloseOrderJsonConsumer(final CloseOrderActivity activity) {
        this.activity = activity;
    }

    public static b_2 create(final CloseOrderActivity activity) {
        return new CloseOrderJsonConsumer(activity);
    }

    @Override
    public void a(final Object value) {
        activity.onRevokeSuccess((JSONObject)value);
    }
}
