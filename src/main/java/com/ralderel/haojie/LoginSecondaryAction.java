package com.ralderel.haojie;

final class LoginSecondaryAction implements a.c.a_2 {
  private final LoginActivity activity;

  private LoginSecondaryAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static a.c.a_2 create(LoginActivity activity) {
    return new LoginSecondaryAction(activity);
  }

  /**
   * Takes no value; each call runs showProcessing on the captured activity.
   */
  @Override public void a() {
    activity.showProcessing();
  }
}
