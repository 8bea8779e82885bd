/*
 * Routes each value given to a on to LoanListFragment.onPageError as a Throwable, and any other
 * type fails the cast.
 */
package com.ralderel.haojie;

final class LoanListFailureCallback implements a.c.b_2 {
  private final LoanListFragment fragment;

  private LoanListFailureCallback(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.b_2 create(LoanListFragment fragment) {
    return new LoanListFailureCallback(fragment);
  }

  @Override public void a(Object arg) {
    fragment.onPageError((Throwable) arg);
  }
}
