package com.ralderel.haojie;

import java.util.HashMap;

final class MainMapMapper implements a.c.e {
  private final MainActivity activity;

  private MainMapMapper(MainActivity activity) {
    this.activity = activity;
  }

  public static a.c.e create(MainActivity activity) {
    return new MainMapMapper(activity);
  }

  /**
   * Static call: arg must be a HashMap; MyFragment's result is returned as is.
   */
  @Override public Object a(Object arg) {
    return MyFragment.userInfoRequest(activity, (HashMap) arg);
  }
}
