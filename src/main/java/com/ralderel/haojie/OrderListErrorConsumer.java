/*
 * Passes each received value, cast to Throwable, to the static handleLoadError along with the held
 * order-list screen. Values of other types throw ClassCastException.
 */
package com.ralderel.haojie;

import a.c.b_2;

final class OrderListErrorConsumer implements b_2 {
    private final OrderListActivity activity;

    private OrderListErrorConsumer(final OrderListActivity activity) {
        this.activity = activity;
    }

    public static b_2 create(final OrderListActivity activity) {
        return new OrderListErrorConsumer(activity);
    }

    @Override
    public void a(final Object value) {
        OrderListActivity.handleLoadError(activity, (Throwable)value);
    }
}
