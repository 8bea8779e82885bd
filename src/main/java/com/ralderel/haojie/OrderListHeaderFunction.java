package com.ralderel.haojie;

import a.c.e;

import java.util.HashMap;

/**
 * Sends the HashMap parameters to postRegistration; String entry types are unchecked at the cast.
 */
final class OrderListHeaderFunction implements e {
    private final OrderListActivity activity;

    private OrderListHeaderFunction(final OrderListActivity activity) {
        this.activity = activity;
    }

    public static e create(final OrderListActivity activity) {
        return new OrderListHeaderFunction(activity);
    }

    @Override
    public Object a(final Object object) {
        return OrderListActivity.postRegistration(activity, (HashMap<String, String>)object);
    }
}
