/*
 * Connects an error path to VerifyNameActivity.handleError, pairing each error with the screen
 * captured when the consumer was created.
 */
package com.ralderel.haojie;

import a.c.b_2;

/**
 * Passes a Throwable to VerifyNameActivity.handleError; other value types fail the cast.
 */
final class VerifyNameErrorConsumer implements b_2 {
    /**
     * Fixed by create, so each consumer reports errors for one screen only.
     */
    private final VerifyNameActivity activity;

    private VerifyNameErrorConsumer(final VerifyNameActivity activity) {
        this.activity = activity;
    }

    public static b_2 create(final VerifyNameActivity activity) {
        return new VerifyNameErrorConsumer(activity);
    }

    @Override
    public void a(final Object value) {
        VerifyNameActivity.handleError(activity, (Throwable)value);
    }
}
