/*
 * Routes each click to the static onBackClicked on VerifyNameActivity, passing the screen held
 * since creation and the clicked view.
 */
package com.ralderel.haojie;

import android.view.View;

final class VerifyNameClickListener implements View.OnClickListener {
    private final VerifyNameActivity activity;

    private VerifyNameClickListener(final VerifyNameActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final VerifyNameActivity activity) {
        return new VerifyNameClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        VerifyNameActivity.onBackClicked(activity, view);
    }
}
