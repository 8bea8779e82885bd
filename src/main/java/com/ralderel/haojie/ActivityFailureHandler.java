package com.ralderel.haojie;

/**
 * Sends the received Throwable and the captured activity to the static MyFragment.handleUserInfoError.
 */
final class ActivityFailureHandler implements a.c.b_2 {
  private final MainActivity arg$1;

  private ActivityFailureHandler(MainActivity mainActivity) {
    this.arg$1 = mainActivity;
  }

  public static a.c.b_2 create(MainActivity mainActivity) {
    return new ActivityFailureHandler(mainActivity);
  }

  public void a(Object obj) {
    MyFragment.handleUserInfoError(this.arg$1, (Throwable) obj);
  }
}
