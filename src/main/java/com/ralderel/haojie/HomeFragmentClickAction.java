package com.ralderel.haojie;

/**
 * Forwards each click value to HomeFragment.onMoreClick. The cast to Void throws for any other
 * non-null value.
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
    HomeFragment.onMoreClick(fragment, (Void) value);
  }
}
