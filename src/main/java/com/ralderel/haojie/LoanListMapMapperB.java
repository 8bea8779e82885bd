package com.ralderel.haojie;

import java.util.HashMap;

final class LoanListMapMapperB implements a.c.e {
  private final LoanListFragment fragment;

  private LoanListMapMapperB(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.e create(LoanListFragment fragment) {
    return new LoanListMapMapperB(fragment);
  }

  /**
   * Same shape as LoanListMapMapper but calls requestFirstPage; arg must be a HashMap.
   */
  @Override public Object a(Object arg) {
    return fragment.requestFirstPage((HashMap) arg);
  }
}
