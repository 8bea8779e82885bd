package com.ralderel.haojie;

import java.util.HashMap;

final class LoanListMapMapper implements a.c.e {
  private final LoanListFragment fragment;

  private LoanListMapMapper(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.e create(LoanListFragment fragment) {
    return new LoanListMapMapper(fragment);
  }

  /**
   * arg must be a HashMap; as a raw type its entry types are not checked here.
   */
  @Override public Object a(Object arg) {
    return fragment.requestPage((HashMap) arg);
  }
}
