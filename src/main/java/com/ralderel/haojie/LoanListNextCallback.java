/*
 * Hands each value given to a on to LoanListFragment.onLoanClickEvent unchanged and without any
 * cast.
 */
package com.ralderel.haojie;

final class LoanListNextCallback implements a.c.b_2 {
  private final LoanListFragment fragment;

  private LoanListNextCallback(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.b_2 create(LoanListFragment fragment) {
    return new LoanListNextCallback(fragment);
  }

  @Override public void a(Object arg) {
    fragment.onLoanClickEvent(arg);
  }
}
