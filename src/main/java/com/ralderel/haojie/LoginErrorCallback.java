/*
 * Routes each value given to a on to LoginActivity.logError as a Throwable, and other types fail
 * the cast.
 */
package com.ralderel.haojie;

final class LoginErrorCallback implements a.c.b_2 {
  private final LoginActivity activity;

  private LoginErrorCallback(LoginActivity activity) {
    this.activity = activity;
  }

  public static a.c.b_2 create(LoginActivity activity) {
    return new LoginErrorCallback(activity);
  }

  @Override public void a(Object arg) {
    activity.logError((Throwable) arg);
  }
}
