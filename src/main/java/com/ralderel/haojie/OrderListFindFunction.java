/*
 * Maps each String to the result of buildPageParams on the held order-list screen, so an RxJava
 * chain can call that instance method once per item.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class OrderListFindFunction implements Func1 {
    private final OrderListActivity activity;

    private OrderListFindFunction(final OrderListActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(final OrderListActivity activity) {
        return new OrderListFindFunction(activity);
    }

    @Override
    public Object call(final Object object) {
        return activity.buildPageParams((String)object);
    }
}
