/*
 * Calls the static openMainTab with the held order-list screen for each emitted value. Only null
 * passes the Void cast, so any other value throws.
 */
package com.ralderel.haojie;

import a.c.b_2;

final class OrderListVoidConsumer implements b_2 {
    private final OrderListActivity activity;

    private OrderListVoidConsumer(final OrderListActivity activity) {
        this.activity = activity;
    }

    public static b_2 create(final OrderListActivity activity) {
        return new OrderListVoidConsumer(activity);
    }

    @Override
    public void a(final Object value) {
        OrderListActivity.openMainTab(activity, (Void)value);
    }
}
