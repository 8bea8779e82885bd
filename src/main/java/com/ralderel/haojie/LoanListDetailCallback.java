package com.ralderel.haojie;

import org.json.JSONObject;

final class LoanListDetailCallback implements a.c.b_2 {
  private final LoanListFragment fragment;

  private LoanListDetailCallback(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.b_2 create(LoanListFragment fragment) {
    return new LoanListDetailCallback(fragment);
  }

  /**
   * arg must be a JSONObject or null; it reaches onLoanListLoaded, which appends the page.
   */
  @Override public void a(Object arg) {
    fragment.onLoanListLoaded((JSONObject) arg);
  }
}
