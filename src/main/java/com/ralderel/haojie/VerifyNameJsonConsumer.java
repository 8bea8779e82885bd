/*
 * Sends each received value, cast to JSONObject, to the static onVerifySuccess together with the
 * verify-name screen held since creation.
 */
package com.ralderel.haojie;

import a.c.b_2;

import org.json.JSONObject;

final class VerifyNameJsonConsumer implements b_2 {
    private final VerifyNameActivity activity;

    private VerifyNameJsonConsumer(final VerifyNameActivity activity) {
        this.activity = activity;
    }

    public static b_2 create(final VerifyNameActivity activity) {
        return new VerifyNameJsonConsumer(activity);
    }

    @Override
    public void a(final Object value) {
        VerifyNameActivity.onVerifySuccess(activity, (JSONObject)value);
    }
}
