/*
 * Rx map step that casts each value to String and returns the result of
 * LoanListFragment.buildLoanParams for it.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class LoanListStringMapper implements Func1 {
  private final LoanListFragment fragment;

  private LoanListStringMapper(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static Func1 create(LoanListFragment fragment) {
    return new LoanListStringMapper(fragment);
  }

  @Override public Object call(Object arg) {
    return fragment.buildLoanParams((String) arg);
  }
}
