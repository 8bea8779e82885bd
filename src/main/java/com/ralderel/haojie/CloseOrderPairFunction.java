/*
 * Captures two Strings at creation and maps each input String through the static
 * buildCancelParams. The arguments go in the order first, second, then the input, and that call's
 * result is returned.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class CloseOrderPairFunction implements  Func1 {
    /**
     * Both values are fixed at creation and reused on every call, so one instance serves one pair
     * only.
     */
    private final String first;
    private final String second;

    private CloseOrderPairFunction(final String first,
                                   final String second) {
        this.first = first;
        this.second = second;
    }

    public static Func1 create(final String first,
                           final String second) {
        return new CloseOrderPairFunction(first, second);
    }

    @Override
    public Object call(final Object object) {
        return CloseOrderActivity.buildCancelParams(first, second, (String)object);
    }
}
