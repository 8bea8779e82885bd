package com.ralderel.haojie;

final class MyFragmentRefreshAction implements a.c.a_2 {
  private final MyFragment fragment;
  private final MainActivity activity;

  private MyFragmentRefreshAction(MyFragment fragment, MainActivity activity) {
    this.fragment = fragment;
    this.activity = activity;
  }

  public static a.c.a_2 create(MyFragment fragment, MainActivity activity) {
    return new MyFragmentRefreshAction(fragment, activity);
  }

  /**
   * Takes no value; each call runs showLoading with the activity captured at creation.
   */
  @Override public void a() {
    fragment.showLoading(activity);
  }
}
