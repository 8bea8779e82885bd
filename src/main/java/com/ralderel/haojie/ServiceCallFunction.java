/*
 * Binds a BaseActivity and a key at creation, then maps each String to the result of
 * buildPushParams(key, input) on that activity. The same key is used for every input.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class ServiceCallFunction implements  Func1 {
    private final BaseActivity activity;
    private final String key;

    private ServiceCallFunction(final BaseActivity activity,
                                final String key) {
        this.activity = activity;
        this.key = key;
    }

    public static Func1 create(final BaseActivity activity,
                           final String key) {
        return new ServiceCallFunction(activity, key);
    }

    @Override
    public Object call(final Object object) {
        return activity.buildPushParams(key, (String)object);
    }
}
