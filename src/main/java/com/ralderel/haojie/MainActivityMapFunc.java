/*
 * A Func1 bound to one MainActivity that casts each value to HashMap and passes both to
 * HomeFragment.requestSummary, returning its result.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

import java.util.HashMap;

final class MainActivityMapFunc implements Func1 {
  private final MainActivity activity;

  private MainActivityMapFunc(MainActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(MainActivity activity) {
    return new MainActivityMapFunc(activity);
  }

  @Override public Object call(final Object value) {
    return HomeFragment.requestSummary(activity, (HashMap) value);
  }
}
