/*
 * Passes each boolean result from an InputWatcher to the static setButtonEnabled together with the
 * Button captured at creation. Each callback therefore always targets the same button.
 */
package com.ralderel.haojie;

import android.widget.Button;

import com.ralderel.common.InputWatcher;

final class CloseOrderToggleConsumer implements InputWatcher.BooleanCallback {
    private final Button button;

    private CloseOrderToggleConsumer(final Button button) {
        this.button = button;
    }

    public static InputWatcher.BooleanCallback create(final Button button) {
        return new CloseOrderToggleConsumer(button);
    }

    @Override
    public void onResult(final boolean result) {
        CloseOrderActivity.setButtonEnabled(button, result);
    }
}
