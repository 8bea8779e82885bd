/*
 * Sends each value given to a, cast to Throwable, to the static HomeFragment.handleLoadError
 * together with the stored MainActivity.
 */
package com.ralderel.haojie;

final class MainErrorCallback implements a.c.b_2 {
  private final MainActivity activity;

  private MainErrorCallback(MainActivity activity) {
    this.activity = activity;
  }

  public static a.c.b_2 create(MainActivity activity) {
    return new MainErrorCallback(activity);
  }

  @Override public void a(Object arg) {
    HomeFragment.handleLoadError(activity, (Throwable) arg);
  }
}
