/*
 * Rx map step that casts each value to Void, so only null passes, and returns
 * LoginActivity.isPhoneFilled for it.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class LoginResultMapper implements Func1 {
  private final LoginActivity activity;

  private LoginResultMapper(LoginActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(LoginActivity activity) {
    return new LoginResultMapper(activity);
  }

  @Override public Object call(Object arg) {
    return activity.isPhoneFilled((Void) arg);
  }
}
