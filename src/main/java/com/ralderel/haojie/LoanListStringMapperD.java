package com.ralderel.haojie;

final class LoanListStringMapperD implements a.c.e {
  private final LoanListFragment fragment;

  private LoanListStringMapperD(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.e create(LoanListFragment fragment) {
    return new LoanListStringMapperD(fragment);
  }

  /**
   * arg must be a String or null; canLoadMore's result is returned unchanged.
   */
  @Override public Object a(Object arg) {
    return fragment.canLoadMore((String) arg);
  }
}
