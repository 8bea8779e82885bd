package com.ralderel.haojie;

import a.c.g;

import org.json.JSONObject;

/**
 * Stateless singleton passing three JSONObjects, in argument order, to buildPhotoParams; each must
 * be a JSONObject.
 */
final class VerifyNameCombineFunction implements g {
    private static final VerifyNameCombineFunction INSTANCE = new VerifyNameCombineFunction();

    private VerifyNameCombineFunction() {
        // do nothing
    }

    public static g getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(final Object o1, final Object o2, final Object o3) {
        return VerifyNameActivity.buildPhotoParams((JSONObject) o1,
                (JSONObject) o2,
                (JSONObject) o3);
    }
}
