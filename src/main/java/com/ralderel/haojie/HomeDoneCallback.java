/*
 * Forwards each value given to a on to HomeFragment.onLoanTabClick, cast to Void, so the value
 * must be null.
 */
package com.ralderel.haojie;

final class HomeDoneCallback implements a.c.b_2 {
  private final HomeFragment fragment;

  private HomeDoneCallback(HomeFragment fragment) {
    this.fragment = fragment;
  }

  public static a.c.b_2 create(HomeFragment fragment) {
    return new HomeDoneCallback(fragment);
  }

  @Override public void a(Object arg) {
    fragment.onLoanTabClick((Void) arg);
  }
}
