package com.ralderel.haojie;

/**
 * Holds the fragment and activity so the no-argument call can pass both to
 * HomeFragment.showLoading. Both stay referenced as long as this object lives.
 */
final class HomeFragmentMainAction implements a.c.a_2 {
  private final HomeFragment fragment;

  private final MainActivity activity;

  private HomeFragmentMainAction(HomeFragment fragment, MainActivity activity) {
    this.fragment = fragment;
    this.activity = activity;
  }

  public static a.c.a_2 create(HomeFragment fragment, MainActivity activity) {
    return new HomeFragmentMainAction(fragment, activity);
  }

  @Override public void a() {
    fragment.showLoading(activity);
  }
}
