/*
 * A stateless map step with one shared instance. It casts its input to String and returns what the
 * static isNotEmpty2 gives for it.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class OrderListParseFunction implements Func1 {
    private static final OrderListParseFunction INSTANCE = new OrderListParseFunction();

    private OrderListParseFunction() {
        // do nothing
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object object) {
        return OrderListActivity.isNotEmpty2((String)object);
    }
}
