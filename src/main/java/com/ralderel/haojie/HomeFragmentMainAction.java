/*
 * An Rx Action0 that, when called, runs HomeFragment.showLoading with the MainActivity captured at
 * creation; create is the only way to build one.
 */
package com.ralderel.haojie;

import rx.functions.Action0;

final class HomeFragmentMainAction implements Action0 {
  private final HomeFragment fragment;

  private final MainActivity activity;

  private HomeFragmentMainAction(HomeFragment fragment, MainActivity activity) {
    this.fragment = fragment;
    this.activity = activity;
  }

  public static Action0 create(HomeFragment fragment, MainActivity activity) {
    return new HomeFragmentMainAction(fragment, activity);
  }

  @Override public void call() {
    fragment.showLoading(activity);
  }
}
