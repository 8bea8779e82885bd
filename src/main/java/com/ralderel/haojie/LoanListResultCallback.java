/*
 * Hands each value given to a on to LoanListFragment.onCityEvent unchanged and without any cast.
 */
package com.ralderel.haojie;

final class LoanListResultCallback implements a.c.b_2 {
  private final LoanListFragment fragment;

  private LoanListResultCallback(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.b_2 create(LoanListFragment fragment) {
    return new LoanListResultCallback(fragment);
  }

  @Override public void a(Object arg) {
    fragment.onCityEvent(arg);
  }
}
