package com.ralderel.haojie;

import a.c.e;

/**
 * Holds only a key, not the screen; checks each String with the static hasSessionAndOrder.
 */
final class CloseOrderStringFunction implements e {
    private final String key;

    private CloseOrderStringFunction(final String key) {
        this.key = key;
    }

    public static e create(final String key) {
        return new CloseOrderStringFunction(key);
    }

    @Override
    public Object a(final Object object) {
        return CloseOrderActivity.hasSessionAndOrder(key, (String)object);
    }
}
