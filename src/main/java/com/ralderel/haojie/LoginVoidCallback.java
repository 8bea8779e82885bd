/*
 * Forwards each value given to a on to LoginActivity.onSendCodeClick, cast to Void, so only null
 * passes.
 */
package com.ralderel.haojie;

final class LoginVoidCallback implements a.c.b_2 {
  private final LoginActivity activity;

  private LoginVoidCallback(LoginActivity activity) {
    this.activity = activity;
  }

  public static a.c.b_2 create(LoginActivity activity) {
    return new LoginVoidCallback(activity);
  }

  @Override public void a(Object arg) {
    activity.onSendCodeClick((Void) arg);
  }
}
