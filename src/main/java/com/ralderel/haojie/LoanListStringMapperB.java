package com.ralderel.haojie;

final class LoanListStringMapperB implements a.c.e {
  private final LoanListFragment fragment;

  private LoanListStringMapperB(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.e create(LoanListFragment fragment) {
    return new LoanListStringMapperB(fragment);
  }

  /**
   * arg must be a String or null; buildPageParams's result is returned as is.
   */
  @Override public Object a(Object arg) {
    return fragment.buildPageParams((String) arg);
  }
}
