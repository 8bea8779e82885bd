/*
 * Passes each InputWatcher state change straight to LoginActivity.setSendEnabled, so the watcher's
 * flag becomes the activity's send-enabled state.
 */
package com.ralderel.haojie;

import com.ralderel.common.InputWatcher;

final class LoginBooleanCallback implements InputWatcher.OnStateChangedListener {
  private final LoginActivity activity;

  private LoginBooleanCallback(LoginActivity activity) {
    this.activity = activity;
  }

  public static InputWatcher.OnStateChangedListener create(LoginActivity activity) {
    return new LoginBooleanCallback(activity);
  }

  @Override public void onStateChanged(boolean arg) {
    activity.setSendEnabled(arg);
  }
}
