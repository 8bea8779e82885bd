package com.ralderel.haojie;

import a.c.e;

/**
 * Maps a String to whatever canLoadMore returns; non-String input throws.
 */
final class OrderListGetFunction implements e {
    private final OrderListActivity activity;

    private OrderListGetFunction(final OrderListActivity activity) {
        this.activity = activity;
    }

    public static e create(final OrderListActivity activity) {
        return new OrderListGetFunction(activity);
    }

    @Override
    public Object a(final Object object) {
        return activity.canLoadMore((String)object);
    }
}
