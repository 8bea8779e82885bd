/*
 * Routes each value given to a on to LoginActivity.onLoginError as a Throwable, and other types
 * fail the cast.
 */
package com.ralderel.haojie;

final class LoginFailureCallback implements a.c.b_2 {
  private final LoginActivity activity;

  private LoginFailureCallback(LoginActivity activity) {
    this.activity = activity;
  }

  public static a.c.b_2 create(LoginActivity activity) {
    return new LoginFailureCallback(activity);
  }

  @Override public void a(Object arg) {
    activity.onLoginError((Throwable) arg);
  }
}
