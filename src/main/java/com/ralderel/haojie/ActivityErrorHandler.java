/*
 * Callback whose a(Object) casts each incoming object to Throwable and hands it, with the captured
 * MainActivity, to the static MyFragment.onLogoutError.
 */
package com.ralderel.haojie;

final class ActivityErrorHandler implements a.c.b_2 {
  private final MainActivity arg$1;

  private ActivityErrorHandler(MainActivity mainActivity) {
    this.arg$1 = mainActivity;
  }

  public static a.c.b_2 create(MainActivity mainActivity) {
    return new ActivityErrorHandler(mainActivity);
  }

  public void a(Object obj) {
    MyFragment.onLogoutError(this.arg$1, (Throwable) obj);
  }
}
