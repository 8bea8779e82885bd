/*
 * Maps a String-to-String HashMap into the result of the static buildVerifyRequest, called with
 * the held verify-name screen and a key fixed at creation. The generic cast does not check entry
 * types.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

import java.util.HashMap;

final class VerifyNameLookupFunction implements Func1 {
    private final VerifyNameActivity activity;
    private final String key;

    private VerifyNameLookupFunction(final VerifyNameActivity activity, final String key) {
        this.activity = activity;
        this.key = key;
    }

    public static Func1 create(final VerifyNameActivity activity,
                           final String key) {
        return new VerifyNameLookupFunction(activity, key);
    }

    @Override
    public Object call(final Object object) {
        return VerifyNameActivity.buildVerifyRequest(activity, key, (HashMap<String, String>)object);
    }
}
