/*
 * Rx map step that casts each value to a HashMap and returns the static MyFragment.userInfoRequest
 * built from the stored MainActivity and that map.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

import java.util.HashMap;

final class MainMapMapper implements Func1 {
  private final MainActivity activity;

  private MainMapMapper(MainActivity activity) {
    this.activity = activity;
  }

  public static Func1 create(MainActivity activity) {
    return new MainMapMapper(activity);
  }

  @Override public Object call(Object arg) {
    return MyFragment.userInfoRequest(activity, (HashMap) arg);
  }
}
