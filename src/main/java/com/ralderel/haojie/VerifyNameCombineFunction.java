/*
 * A stateless Func3 with one shared instance. It casts its three inputs to JSONObject and passes
 * them, in the same order, to the static buildPhotoParams, returning its result.
 */
package com.ralderel.haojie;

import rx.functions.Func3;

import org.json.JSONObject;

final class VerifyNameCombineFunction implements Func3 {
    private static final VerifyNameCombineFunction INSTANCE = new VerifyNameCombineFunction();

    private VerifyNameCombineFunction() {
        // do nothing
    }

    public static Func3 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object o1, final Object o2, final Object o3) {
        return VerifyNameActivity.buildPhotoParams((JSONObject) o1,
                (JSONObject) o2,
                (JSONObject) o3);
    }
}
