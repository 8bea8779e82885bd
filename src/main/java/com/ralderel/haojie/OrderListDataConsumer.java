/*
 * Forwards each value received through a, without a cast, to the static dispatchOrderClick
 * together with the order-list screen captured at creation.
 */
package com.ralderel.haojie;

import a.c.b_2;

final class OrderListDataConsumer implements b_2 {
    private final OrderListActivity activity;

    private OrderListDataConsumer(final OrderListActivity activity) {
        this.activity = activity;
    }

    public static b_2 create(final OrderListActivity activity) {
        return new OrderListDataConsumer(activity);
    }

    @Override
    public void a(final Object value) {
        OrderListActivity.dispatchOrderClick(activity, value);
    }
}
