/*
 * Maps each String to the result of isExpired(key, input) on the held BaseActivity. The key is
 * captured at creation and is the same for every call; a non-String input fails the cast.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class ServiceStringFunction implements  Func1 {
    private final BaseActivity activity;
    private final String key;

    private ServiceStringFunction(final BaseActivity activity,
                                       final String key) {
        this.activity = activity;
        this.key = key;
    }

    public static Func1 create(final BaseActivity activity,
                           final String key) {
        return new ServiceStringFunction(activity, key);
    }

    @Override
    public Object call(final Object object) {
        return activity.isExpired(key, (String)object);
    }
}
