/*
 * Passes each value given to a on to HomeFragment.onSummaryLoaded as a JSONObject, and any other
 * type throws ClassCastException.
 */
package com.ralderel.haojie;

import org.json.JSONObject;

final class HomeJsonCallback implements a.c.b_2 {
  private final HomeFragment fragment;

  private HomeJsonCallback(HomeFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.b_2 create(HomeFragment fragment) {
    return new HomeJsonCallback(fragment);
  }

  @Override public void a(Object arg) {
    fragment.onSummaryLoaded((JSONObject) arg);
  }
}
