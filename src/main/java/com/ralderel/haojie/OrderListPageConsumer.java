/*
 * Sends each received value, cast to JSONObject, to the static onOrdersPage together with the
 * order-list screen fixed at creation. A null value passes the cast unchanged.
 */
package com.ralderel.haojie;

import a.c.b_2;

import org.json.JSONObject;

final class OrderListPageConsumer implements b_2 {
    private final OrderListActivity activity;

    private OrderListPageConsumer(final OrderListActivity activity) {
        this.activity = activity;
    }

    public static b_2 create(final OrderListActivity activity) {
        return new OrderListPageConsumer(activity);
    }

    @Override
    public void a(final Object value) {
        OrderListActivity.onOrdersPage(activity, (JSONObject)value);
    }
}
