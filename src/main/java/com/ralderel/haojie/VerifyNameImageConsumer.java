/*
 * Delivers each received File to the static showCompressedPhoto together with the screen, an index
 * and two views, all fixed at creation. A File that arrives later is therefore still paired with
 * the index and views chosen when the consumer was built.
 */
package com.ralderel.haojie;

import android.view.View;
import android.widget.ImageView;

import a.c.b_2;

import java.io.File;

final class VerifyNameImageConsumer implements b_2 {
    private final VerifyNameActivity activity;
    /**
     * Passed through unchanged; this class does not check its range.
     */
    private final int index;
    private final ImageView imageView;
    private final View view;


    private VerifyNameImageConsumer(final VerifyNameActivity activity,
                                    final int index,
                                    final ImageView imageView,
                                    final View view) {
        this.activity = activity;
        this.index = index;
        this.imageView = imageView;
        this.view = view;
    }

    public static b_2 create(final VerifyNameActivity activity,
                             final int index,
                             final ImageView imageView,
                             final View view) {
        return new VerifyNameImageConsumer(activity, index, imageView, view);
    }

    @Override
    public void a(final Object value) {
        // The arguments keep the constructor's order, with the File last. A non-File value fails
        // the cast before showCompressedPhoto is called.
        VerifyNameActivity.showCompressedPhoto(activity, index, imageView, view, (File)value);
    }
}
