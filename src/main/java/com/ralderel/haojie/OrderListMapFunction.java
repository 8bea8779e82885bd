/*
 * Maps a String-to-String HashMap into the result of the static requestOrderList, called with the
 * held order-list screen. Entry types are not checked at the cast; a wrong type fails only where
 * it is later read.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

import java.util.HashMap;

final class OrderListMapFunction implements Func1 {
    private final OrderListActivity activity;

    private OrderListMapFunction(final OrderListActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(final OrderListActivity activity) {
        return new OrderListMapFunction(activity);
    }

    @Override
    public Object call(final Object object) {
        return OrderListActivity.requestOrderList(activity, (HashMap<String, String>)object);
    }
}
