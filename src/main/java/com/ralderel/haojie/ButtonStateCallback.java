/*
 * Adapts InputWatcher state changes to one button: each change goes, with the stored button, to
 * LoginActivity.setButtonEnabled.
 */
package com.ralderel.haojie;

import android.widget.Button;

import com.ralderel.common.InputWatcher;

final class ButtonStateCallback implements InputWatcher.OnStateChangedListener {
  private final Button button;

  private ButtonStateCallback(Button button) {
    this.button = button;
  }

  public static InputWatcher.OnStateChangedListener create(Button button) {
    return new ButtonStateCallback(button);
  }

  @Override public void onStateChanged(boolean arg) {
    LoginActivity.setButtonEnabled(button, arg);
  }
}
