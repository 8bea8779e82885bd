package com.ralderel.haojie;

import rx.functions.Func1;

/**
 * Holds only a key, not the screen; checks each String with the static hasSessionAndOrder.
 */
final class CloseOrderStringFunction implements Func1 {
    private final String key;

    private CloseOrderStringFunction(final String key) {
        this.key = key;
    }

    public static Func1 create(final String key) {
        return new CloseOrderStringFunction(key);
    }

    @Override
    public Object call(final Object object) {
        return CloseOrderActivity.hasSessionAndOrder(key, (String)object);
    }
}
