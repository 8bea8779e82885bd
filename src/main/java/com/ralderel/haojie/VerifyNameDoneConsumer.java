/*
 * Calls the static onConfirmClick with the held verify-name screen for each emitted value. Only
 * null passes the Void cast.
 */
package com.ralderel.haojie;

import a.c.b_2;

final class VerifyNameDoneConsumer implements b_2 {
    private final VerifyNameActivity activity;

    private VerifyNameDoneConsumer(final VerifyNameActivity activity) {
        this.activity = activity;
    }

    public static b_2 create(final VerifyNameActivity activity) {
        return new VerifyNameDoneConsumer(activity);
    }

    @Override
    public void a(final Object value) {
        VerifyNameActivity.onConfirmClick(activity, (Void)value);
    }
}
