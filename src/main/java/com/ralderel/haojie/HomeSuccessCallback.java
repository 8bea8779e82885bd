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
   * Each click value opens the FAQ page; the value itself is not read.
   */
  @Override public void a(Object arg) {
    fragment.openFaqPage();
  }
}
