package com.ralderel.haojie;

import a.c.e;

/**
 * Binds two Strings so each incoming String becomes the third argument of buildCancelParams, after
 * first and second.
 */
final class CloseOrderPairFunction implements  e {
    private final String first;
    private final String second;

    private CloseOrderPairFunction(final String first,
                                   final String second) {
        this.first = first;
        this.second = second;
    }

    public static e create(final String first,
                           final String second) {
        return new CloseOrderPairFunction(first, second);
    }

    @Override
    public Object a(final Object object) {
        return CloseOrderActivity.buildCancelParams(first, second, (String)object);
    }
}
