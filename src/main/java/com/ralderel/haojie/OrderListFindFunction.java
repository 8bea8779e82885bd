package com.ralderel.haojie;

import a.c.e;

/**
 * Maps a String through buildPageParams on the screen; non-String input throws.
 */
final class OrderListFindFunction implements e {
    private final OrderListActivity activity;

    private OrderListFindFunction(final OrderListActivity activity) {
        this.activity = activity;
    }

    public static e create(final OrderListActivity activity) {
        return new OrderListFindFunction(activity);
    }

    @Override
    public Object a(final Object object) {
        return activity.buildPageParams((String)object);
    }
}
