/*
 * Forwards each value given to a on to HomeFragment.onOrdersClick, cast to Void, so only null
 * passes the cast.
 */
package com.ralderel.haojie;

final class HomeFinishCallback implements a.c.b_2 {
  private final HomeFragment fragment;

  private HomeFinishCallback(HomeFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.b_2 create(HomeFragment fragment) {
    return new HomeFinishCallback(fragment);
  }

  @Override public void a(Object arg) {
    fragment.onOrdersClick((Void) arg);
  }
}
