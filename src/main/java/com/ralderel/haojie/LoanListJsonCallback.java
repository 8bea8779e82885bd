/*
 * Passes each value given to a on to LoanListFragment.onLoaded as a JSONObject, and any other type
 * throws ClassCastException.
 */
package com.ralderel.haojie;

import org.json.JSONObject;

final class LoanListJsonCallback implements a.c.b_2 {
  private final LoanListFragment fragment;

  private LoanListJsonCallback(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.b_2 create(LoanListFragment fragment) {
    return new LoanListJsonCallback(fragment);
  }

  @Override public void a(Object arg) {
    fragment.onLoaded((JSONObject) arg);
  }
}
