/*
 * A stateless map step with one shared instance. It casts its input to String and returns the
 * static createFirstPageParams result for it.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class OrderListDecodeFunction implements Func1 {
    private static final OrderListDecodeFunction INSTANCE = new OrderListDecodeFunction();

    private OrderListDecodeFunction() {
        // do nothing
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object object) {
        return OrderListActivity.createFirstPageParams((String)object);
    }
}
