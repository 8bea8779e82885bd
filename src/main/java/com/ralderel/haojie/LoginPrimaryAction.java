package com.ralderel.haojie;

final class LoginPrimaryAction implements a.c.a_2 {
  private final LoginActivity activity;

  private LoginPrimaryAction(LoginActivity activity) {
    this.activity = activity;
  }

  public static a.c.a_2 create(LoginActivity activity) {
    return new LoginPrimaryAction(activity);
  }

  /**
   * Takes no value; each call starts the countdown on the captured activity.
   */
  @Override public void a() {
    activity.startCountdown();
  }
}
