/*
 * Maps a File to the result of the static compressThumbnail, called with the held verify-name
 * screen. A non-File input throws ClassCastException at the cast.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

import java.io.File;

final class VerifyNameFileFunction implements Func1 {
    private final VerifyNameActivity activity;

    private VerifyNameFileFunction(final VerifyNameActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(final VerifyNameActivity activity) {
        return new VerifyNameFileFunction(activity);
    }

    @Override
    public Object call(final Object object) {
        return VerifyNameActivity.compressThumbnail(activity, (File)object);
    }
}
