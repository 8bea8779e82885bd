/*
 * Calls the static onCaptureTapped with the held verify-name screen, the index fixed at creation
 * and each emitted value. Only null passes the Void cast.
 */
package com.ralderel.haojie;

import a.c.b_2;

final class VerifyNameRetryConsumer implements b_2 {
    private final VerifyNameActivity activity;
    private final int index;

    private VerifyNameRetryConsumer(final VerifyNameActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    public static b_2 create(final VerifyNameActivity activity,
                             final int index) {
        return new VerifyNameRetryConsumer(activity, index);
    }

    @Override
    public void a(final Object value) {
        VerifyNameActivity.onCaptureTapped(activity, index, (Void)value);
    }
}
