/*
 * Passes each value given to a on to LoginActivity.onAgreeChanged as a Boolean, and other types
 * fail the cast.
 */
package com.ralderel.haojie;

final class LoginFlagCallback implements a.c.b_2 {
  private final LoginActivity activity;

  private LoginFlagCallback(LoginActivity activity) {
    this.activity = activity;
  }

  public static a.c.b_2 create(LoginActivity activity) {
    return new LoginFlagCallback(activity);
  }

  @Override public void a(Object arg) {
    activity.onAgreeChanged((Boolean) arg);
  }
}
