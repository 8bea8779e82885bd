/*
 * Passes each received value, cast to Throwable, to the static logError together with the held
 * order-list screen. Values of other types throw ClassCastException.
 */
package com.ralderel.haojie;

import a.c.b_2;

final class OrderListThrowableConsumer implements b_2 {
    private final OrderListActivity activity;

    private OrderListThrowableConsumer(final OrderListActivity activity) {
        this.activity = activity;
    }

    public static b_2 create(final OrderListActivity activity) {
        return new OrderListThrowableConsumer(activity);
    }

    @Override
    public void a(final Object value) {
        OrderListActivity.logError(activity, (Throwable)value);
    }
}
