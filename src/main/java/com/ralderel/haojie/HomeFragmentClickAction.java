package com.ralderel.haojie;

/**
 * Forwards each click to HomeFragment.openFaqPage; the click value is not read.
 */
final class HomeFragmentClickAction implements a.c.b_2 {
  private final HomeFragment fragment;

  private HomeFragmentClickAction(HomeFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.b_2 create(HomeFragment fragment) {
    return new HomeFragmentClickAction(fragment);
  }

  @Override public void a(final Object value) {
    fragment.openFaqPage();
  }
}
