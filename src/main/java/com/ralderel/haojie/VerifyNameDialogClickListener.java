/*
 * Forwards each dialog button press to the static onConfirmDialog on VerifyNameActivity, passing
 * the dialog and the which value unchanged together with the screen held since creation.
 */
package com.ralderel.haojie;

import android.content.DialogInterface;

final class VerifyNameDialogClickListener implements DialogInterface.OnClickListener {
    private final VerifyNameActivity activity;

    private VerifyNameDialogClickListener(final VerifyNameActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(final VerifyNameActivity activity) {
        return new VerifyNameDialogClickListener(activity);
    }

    @Override
    public void onClick(final DialogInterface di, final int which) {
        VerifyNameActivity.onConfirmDialog(activity, di, which);
    }
}
