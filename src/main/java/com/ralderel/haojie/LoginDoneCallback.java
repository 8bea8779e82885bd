/*
 * Forwards each value given to a on to LoginActivity.onAgreementClick, cast to Void, so only null
 * passes.
 */
package com.ralderel.haojie;

final class LoginDoneCallback implements a.c.b_2 {
  private final LoginActivity activity;

  private LoginDoneCallback(LoginActivity activity) {
    this.activity = activity;
  }

  public static a.c.b_2 create(LoginActivity activity) {
    return new LoginDoneCallback(activity);
  }

  @Override public void a(Object arg) {
    activity.onAgreementClick((Void) arg);
  }
}
