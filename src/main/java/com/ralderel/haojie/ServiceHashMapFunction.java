package com.ralderel.haojie;

import a.c.e;

import java.util.HashMap;

/**
 * Sends the HashMap to requestPushRegistration; String entry types are unchecked at the cast.
 */
final class ServiceHashMapFunction implements e {
    private final BaseActivity activity;

    private ServiceHashMapFunction(final BaseActivity activity) {
        this.activity = activity;
    }

    public static e create(final BaseActivity activity) {
        return new ServiceHashMapFunction(activity);
    }

    @Override
    public Object a(final Object object) {
        return activity.requestPushRegistration((HashMap<String, String>)object);
    }
}
