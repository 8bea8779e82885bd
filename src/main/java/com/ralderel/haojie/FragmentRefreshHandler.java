/*
 * Callback that casts each incoming object to Void and calls onLogoutClick on the captured
 * MyFragment; other types fail the cast.
 */
package com.ralderel.haojie;

final class FragmentRefreshHandler implements a.c.b_2 {
  private final MyFragment arg$1;

  private FragmentRefreshHandler(MyFragment myFragment) {
    this.arg$1 = myFragment;
  }

  public static a.c.b_2 create(MyFragment myFragment) {
    return new FragmentRefreshHandler(myFragment);
  }

  public void a(Object obj) {
    this.arg$1.onLogoutClick((Void) obj);
  }
}
