/*
 * Hands each value given to a on to MainActivity.dispatchEvent unchanged and without any cast.
 */
package com.ralderel.haojie;

final class MainResultCallback implements a.c.b_2 {
  private final MainActivity activity;

  private MainResultCallback(MainActivity activity) {
    this.activity = activity;
  }

  public static a.c.b_2 create(MainActivity activity) {
    return new MainResultCallback(activity);
  }

  @Override public void a(Object arg) {
    activity.dispatchEvent(arg);
  }
}
