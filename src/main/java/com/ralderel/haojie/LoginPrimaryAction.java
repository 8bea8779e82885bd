/*
 * Action0 that calls LoginActivity.startCountdown each time it runs, taking no input and keeping a
 * reference to the activity.
 */
package com.ralderel.haojie;

import rx.functions.Action0;

final class LoginPrimaryAction implements Action0 {
  private final LoginActivity activity;

  private LoginPrimaryAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static Action0 create(LoginActivity activity) {
    return new LoginPrimaryAction(activity);
  }

  @Override public void call() {
    activity.startCountdown();
  }
}
