package com.ralderel.haojie;

import a.c.e;

import java.io.File;

/**
 * Runs compressThumbnail on each File; the value must be a File.
 */
final class VerifyNameFileFunction implements e {
    private final VerifyNameActivity activity;

    private VerifyNameFileFunction(final VerifyNameActivity activity) {
        this.activity = activity;
    }

    public static e create(final VerifyNameActivity activity) {
        return new VerifyNameFileFunction(activity);
    }

    @Override
    public Object a(final Object object) {
        return VerifyNameActivity.compressThumbnail(activity, (File)object);
    }
}
