/*
 * Passes each received value, cast to JSONObject, to the static showFirstPage along with the
 * order-list screen captured at creation. Values of other types throw ClassCastException.
 */
package com.ralderel.haojie;

import a.c.b_2;

import org.json.JSONObject;

final class OrderListJsonConsumer implements b_2 {
    private final OrderListActivity activity;

    private OrderListJsonConsumer(final OrderListActivity activity) {
        this.activity = activity;
    }

    public static b_2 create(final OrderListActivity activity) {
        return new OrderListJsonConsumer(activity);
    }

    @Override
    public void a(final Object value) {
        OrderListActivity.showFirstPage(activity, (JSONObject)value);
    }
}
