package com.ralderel.haojie;

import a.c.e;

import java.util.HashMap;

/**
 * Input must be a HashMap; only that type is checked at runtime, not its String entry types.
 */
final class OrderListMapFunction implements e {
    private final OrderListActivity activity;

    private OrderListMapFunction(final OrderListActivity activity) {
        this.activity = activity;
    }

    public static e create(final OrderListActivity activity) {
        return new OrderListMapFunction(activity);
    }

    @Override
    public Object a(final Object object) {
        return OrderListActivity.requestOrderList(activity, (HashMap<String, String>)object);
    }
}
