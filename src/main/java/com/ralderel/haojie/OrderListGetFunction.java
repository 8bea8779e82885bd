/*
 * Maps each String through canLoadMore on the held order-list screen and returns that result
 * unchanged. A non-String input fails the cast.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class OrderListGetFunction implements Func1 {
    private final OrderListActivity activity;

    private OrderListGetFunction(final OrderListActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(final OrderListActivity activity) {
        return new OrderListGetFunction(activity);
    }

    @Override
    public Object call(final Object object) {
        return activity.canLoadMore((String)object);
    }
}
