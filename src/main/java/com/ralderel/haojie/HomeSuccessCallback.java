package com.ralderel.haojie;

final class HomeSuccessCallback implements a.c.b_2 {
  private final HomeFragment fragment;

  private HomeSuccessCallback(HomeFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.b_2 create(HomeFragment fragment) {
    return new HomeSuccessCallback(fragment);
  }

  /**
   * Only null passes the Void cast; any other value throws ClassCastException.
   */
  @Override public void a(Object arg) {
    fragment.onMoreClick((Void) arg);
  }
}
