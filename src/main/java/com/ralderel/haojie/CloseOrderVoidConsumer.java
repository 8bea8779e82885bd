/*
 * Calls the close-order screen's onSubmitClicked for each emitted value, cast to Void. Only null
 * passes that cast; any other value throws.
 */
package com.ralderel.haojie;

import a.c.b_2;

final class CloseOrderVoidConsumer implements b_2 {
    private final CloseOrderActivity activity;

    private CloseOrderVoidConsumer(final CloseOrderActivity activity) {
        this.activity = activity;
    }

    public static b_2 create(final CloseOrderActivity activity) {
        return new CloseOrderVoidConsumer(activity);
    }

    @Override
    public void a(final Object value) {
        activity.onSubmitClicked((Void)value);
    }
}
