package com.ralderel.haojie;

import a.c.e;

import java.util.HashMap;

/**
 * Sends the HashMap to postRegistration; String entry types are unchecked at the cast.
 */
final class CloseOrderMapFunction implements e {
    private final CloseOrderActivity activity;

    private CloseOrderMapFunction(final CloseOrderActivity activity) {
        this.activity = activity;
    }

    public static e create(final CloseOrderActivity activity) {
        return new CloseOrderMapFunction(activity);
    }

    @Override
    public Object a(final Object object) {
        return activity.postRegistration((HashMap<String, String>)object);
    }
}
