/*
 * Rx map step that casts each value to String and returns the result of
 * LoanListFragment.buildPageParams for it.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class LoanListStringMapperB implements Func1 {
  private final LoanListFragment fragment;

  private LoanListStringMapperB(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static Func1 create(LoanListFragment fragment) {
    return new LoanListStringMapperB(fragment);
  }

  @Override public Object call(Object arg) {
    return fragment.buildPageParams((String) arg);
  }
}
