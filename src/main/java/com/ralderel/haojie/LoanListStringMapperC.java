/*
 * Rx step that casts each value to String and returns the result of LoanListFragment.hasMorePages
 * for that string.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class LoanListStringMapperC implements Func1 {
  private final LoanListFragment fragment;

  private LoanListStringMapperC(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static Func1 create(LoanListFragment fragment) {
    return new LoanListStringMapperC(fragment);
  }

  @Override public Object call(Object arg) {
    return fragment.hasMorePages((String) arg);
  }
}
