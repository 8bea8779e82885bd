package com.ralderel.haojie;

import a.c.e;

/**
 * Stateless singleton passing a String to the static buildFirstPageParams; non-String input throws
 * ClassCastException.
 */
final class OrderListDecodeFunction implements e {
    private static final OrderListDecodeFunction INSTANCE = new OrderListDecodeFunction();

    private OrderListDecodeFunction() {
        // do nothing
    }

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(final Object object) {
        return OrderListActivity.createFirstPageParams((String)object);
    }
}
