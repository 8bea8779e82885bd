/*
 * Rx map step that casts each value to a HashMap of parameters and returns whatever
 * LoanListFragment.requestPage builds from it.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

import java.util.HashMap;

final class LoanListMapMapper implements Func1 {
  private final LoanListFragment fragment;

  private LoanListMapMapper(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static Func1 create(LoanListFragment fragment) {
    return new LoanListMapMapper(fragment);
  }

  @Override public Object call(Object arg) {
    return fragment.requestPage((HashMap) arg);
  }
}
