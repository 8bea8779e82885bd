package com.ralderel.haojie;

final class LoanListStringMapperC implements a.c.e {
  private final LoanListFragment fragment;

  private LoanListStringMapperC(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.e create(LoanListFragment fragment) {
    return new LoanListStringMapperC(fragment);
  }

  /**
   * arg must be a String or null; hasMorePages's result is returned unchanged.
   */
  @Override public Object a(Object arg) {
    return fragment.hasMorePages((String) arg);
  }
}
