/*
 * Rx step that casts each value to String and returns the result of LoanListFragment.canLoadMore
 * for that string.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class LoanListStringMapperD implements Func1 {
  private final LoanListFragment fragment;

  private LoanListStringMapperD(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static Func1 create(LoanListFragment fragment) {
    return new LoanListStringMapperD(fragment);
  }

  @Override public Object call(Object arg) {
    return fragment.canLoadMore((String) arg);
  }
}
