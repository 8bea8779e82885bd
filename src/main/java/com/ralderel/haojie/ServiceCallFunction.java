package com.ralderel.haojie;

import a.c.e;

/**
 * Binds a fixed key so each incoming String reaches buildPushParams paired with it.
 */
final class ServiceCallFunction implements  e {
    private final BaseActivity activity;
    private final String key;

    private ServiceCallFunction(final BaseActivity activity,
                                final String key) {
        this.activity = activity;
        this.key = key;
    }

    public static e create(final BaseActivity activity,
                           final String key) {
        return new ServiceCallFunction(activity, key);
    }

    @Override
    public Object a(final Object object) {
        return activity.buildPushParams(key, (String)object);
    }
}
