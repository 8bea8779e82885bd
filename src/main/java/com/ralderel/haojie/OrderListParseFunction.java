package com.ralderel.haojie;

import a.c.e;

/**
 * Stateless, so one shared instance is reused; input must be a String or the cast throws.
 */
final class OrderListParseFunction implements e {
    private static final OrderListParseFunction INSTANCE = new OrderListParseFunction();

    private OrderListParseFunction() {
        // do nothing
    }

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(final Object object) {
        return OrderListActivity.isNotEmpty2((String)object);
    }
}
