/*
 * Sends each click to the close-order screen's onBackClicked with the clicked view. The screen
 * reference is fixed at creation and kept for the listener's lifetime.
 */
package com.ralderel.haojie;

import android.view.View;

final class CloseOrderClickListener implements View.OnClickListener {
    private final CloseOrderActivity activity;

    private CloseOrderClickListener(final CloseOrderActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final CloseOrderActivity activity) {
        return new CloseOrderClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.onBackClicked(view);
    }
}
