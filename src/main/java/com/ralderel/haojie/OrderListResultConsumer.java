/*
 * Forwards each received value, without a cast, to the static dispatchOrderUpdate, paired with the
 * order-list screen held since creation. Any type check happens there.
 */
package com.ralderel.haojie;

import a.c.b_2;

final class OrderListResultConsumer implements b_2 {
    private final OrderListActivity activity;

    private OrderListResultConsumer(final OrderListActivity activity) {
        this.activity = activity;
    }

    public static b_2 create(final OrderListActivity activity) {
        return new OrderListResultConsumer(activity);
    }

    @Override
    public void a(final Object value) {
        OrderListActivity.dispatchOrderUpdate(activity, value);
    }
}
