package com.ralderel.haojie;

final class LoanListStringMapper implements a.c.e {
  private final LoanListFragment fragment;

  private LoanListStringMapper(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.e create(LoanListFragment fragment) {
    return new LoanListStringMapper(fragment);
  }

  /**
   * arg must be a String or null; the fragment's result is returned unchanged.
   */
  @Override public Object a(Object arg) {
    return fragment.buildLoanParams((String) arg);
  }
}
