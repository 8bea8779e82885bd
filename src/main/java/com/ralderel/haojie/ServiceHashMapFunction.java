package com.ralderel.haojie;

import rx.functions.Func1;

import java.util.HashMap;

/**
 * Sends the HashMap to requestPushRegistration; String entry types are unchecked at the cast.
 */
final class ServiceHashMapFunction implements Func1 {
    private final BaseActivity activity;

    private ServiceHashMapFunction(final BaseActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(final BaseActivity activity) {
        return new ServiceHashMapFunction(activity);
    }

    @Override
    public Object call(final Object object) {
        return activity.requestPushRegistration((HashMap<String, String>)object);
    }
}
