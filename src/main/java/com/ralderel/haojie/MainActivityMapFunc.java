package com.ralderel.haojie;

import java.util.HashMap;

/**
 * Turns a params HashMap into HomeFragment.requestSummary for the held activity. A value of any
 * other type fails the cast.
 */
final class MainActivityMapFunc implements a.c.e {
  private final MainActivity activity;

  private MainActivityMapFunc(MainActivity activity) {
    this.activity = activity;
  }

  public static a.c.e create(MainActivity activity) {
    return new MainActivityMapFunc(activity);
  }

  @Override public Object a(final Object value) {
    return HomeFragment.requestSummary(activity, (HashMap) value);
  }
}
