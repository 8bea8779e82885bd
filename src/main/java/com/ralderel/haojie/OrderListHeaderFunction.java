/*
 * Maps a HashMap of String to String into the result of the static postRegistration, called with
 * the held order-list screen. The generic cast is unchecked, so entry types are not verified here.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

import java.util.HashMap;

final class OrderListHeaderFunction implements Func1 {
    private final OrderListActivity activity;

    private OrderListHeaderFunction(final OrderListActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(final OrderListActivity activity) {
        return new OrderListHeaderFunction(activity);
    }

    @Override
    public Object call(final Object object) {
        return OrderListActivity.postRegistration(activity, (HashMap<String, String>)object);
    }
}
