/*
 * Action0 that calls LoginActivity.showProcessing each time it runs, taking no input and keeping a
 * reference to the activity.
 */
package com.ralderel.haojie;

import rx.functions.Action0;

final class LoginSecondaryAction implements Action0 {
  private final LoginActivity activity;

  private LoginSecondaryAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static Action0 create(LoginActivity activity) {
    return new LoginSecondaryAction(activity);
  }

  @Override public void call() {
    activity.showProcessing();
  }
}
