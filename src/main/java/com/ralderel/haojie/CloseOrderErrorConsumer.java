/*
 * Hands each value received through a to the close-order screen's logError. The value must be a
 * Throwable or the cast throws.
 */
package com.ralderel.haojie;

import a.c.b_2;

final class CloseOrderErrorConsumer implements b_2 {
    private final CloseOrderActivity activity;

    private CloseOrderErrorConsumer(final CloseOrderActivity activity) {
        this.activity = activity;
    }

    public static b_2 create(final CloseOrderActivity activity) {
        return new CloseOrderErrorConsumer(activity);
    }

    @Override
    public void a(final Object value) {
        activity.logError((Throwable)value);
    }
}
