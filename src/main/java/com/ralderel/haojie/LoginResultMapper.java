package com.ralderel.haojie;

final class LoginResultMapper implements a.c.e {
  private final LoginActivity activity;

  private LoginResultMapper(LoginActivity activity) {
    this.activity = activity;
  }

  public static a.c.e create(LoginActivity activity) {
    return new LoginResultMapper(activity);
  }

  /**
   * Only null passes the Void cast; isPhoneFilled's result is returned.
   */
  @Override public Object a(Object arg) {
    return activity.isPhoneFilled((Void) arg);
  }
}
