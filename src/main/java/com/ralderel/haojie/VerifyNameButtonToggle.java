/*
 * Passes each boolean from an InputWatcher to the static applyButtonState together with the Button
 * captured at creation, so one callback always updates the same button.
 */
package com.ralderel.haojie;

import android.widget.Button;

import com.ralderel.common.InputWatcher;

final class VerifyNameButtonToggle implements InputWatcher.BooleanCallback {
    private final Button button;

    private VerifyNameButtonToggle(final Button button) {
        this.button = button;
    }

    public static InputWatcher.BooleanCallback create(final Button button) {
        return new VerifyNameButtonToggle(button);
    }

    @Override
    public void onResult(final boolean result) {
        VerifyNameActivity.applyButtonState(button, result);
    }
}
