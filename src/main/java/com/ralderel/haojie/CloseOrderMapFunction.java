/*
 * Maps a HashMap of String to String into the result of the close-order screen's postRegistration.
 * The generic cast is unchecked, so non-String entries pass here and fail only where they are
 * read.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

import java.util.HashMap;

final class CloseOrderMapFunction implements Func1 {
    private final CloseOrderActivity activity;

    private CloseOrderMapFunction(final CloseOrderActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(final CloseOrderActivity activity) {
        return new CloseOrderMapFunction(activity);
    }

    @Override
    public Object call(final Object object) {
        return activity.postRegistration((HashMap<String, String>)object);
    }
}
