/*
 * Routes each value given to a on to LoanListFragment.onLoadError, and a value that is not a
 * Throwable fails the cast.
 */
package com.ralderel.haojie;

final class LoanListErrorCallback implements a.c.b_2 {
  private final LoanListFragment fragment;

  private LoanListErrorCallback(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.b_2 create(LoanListFragment fragment) {
    return new LoanListErrorCallback(fragment);
  }

  @Override public void a(Object arg) {
    fragment.onLoadError((Throwable) arg);
  }
}
