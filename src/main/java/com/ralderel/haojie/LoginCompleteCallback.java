/*
 * Forwards each value given to a on to LoginActivity.onLoginClick, cast to Void, so the value must
 * be null.
 */
package com.ralderel.haojie;

final class LoginCompleteCallback implements a.c.b_2 {
  private final LoginActivity activity;

  private LoginCompleteCallback(LoginActivity activity) {
    this.activity = activity;
  }

  public static a.c.b_2 create(LoginActivity activity) {
    return new LoginCompleteCallback(activity);
  }

  @Override public void a(Object arg) {
    activity.onLoginClick((Void) arg);
  }
}
