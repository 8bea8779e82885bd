/*
 * Pairs a MyFragment with a MainActivity. Each value given to a is cast to JSONObject and passed,
 * together with the activity, to the fragment's onLogoutSuccess.
 */
package com.ralderel.haojie;

import org.json.JSONObject;

final class MyFragmentJsonCallback implements a.c.b_2 {
  private final MyFragment fragment;
  private final MainActivity activity;

  private MyFragmentJsonCallback(MyFragment fragment, MainActivity activity) {
    this.fragment = fragment;
    this.activity = activity;
  }

  public static a.c.b_2 create(MyFragment fragment, MainActivity activity) {
    return new MyFragmentJsonCallback(fragment, activity);
  }

  @Override public void a(Object arg) {
    fragment.onLogoutSuccess(activity, (JSONObject) arg);
  }
}
