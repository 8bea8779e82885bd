/*
 * Rx map step that casts each value to a HashMap of parameters and returns whatever
 * LoanListFragment.requestFirstPage builds from that map.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

import java.util.HashMap;

final class LoanListMapMapperB implements Func1 {
  private final LoanListFragment fragment;

  private LoanListMapMapperB(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static Func1 create(LoanListFragment fragment) {
    return new LoanListMapMapperB(fragment);
  }

  @Override public Object call(Object arg) {
    return fragment.requestFirstPage((HashMap) arg);
  }
}
