/*
 * Sends each emitted value to the static onCaptureRequested, together with the held verify-name
 * screen and the index given at creation. Non-null values fail the Void cast, so only null reaches
 * the screen.
 */
package com.ralderel.haojie;

import a.c.b_2;

final class VerifyNameVoidConsumer implements b_2 {
    private final VerifyNameActivity activity;
    private final int index;

    private VerifyNameVoidConsumer(final VerifyNameActivity activity, final int index) {
        this.activity = activity;
        this.index = index;
    }

    public static b_2 create(final VerifyNameActivity activity,
                             final int index) {
        return new VerifyNameVoidConsumer(activity, index);
    }

    @Override
    public void a(final Object value) {
        VerifyNameActivity.onCaptureRequested(activity, index, (Void)value);
    }
}
