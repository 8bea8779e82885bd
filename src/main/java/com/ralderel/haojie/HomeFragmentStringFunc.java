/*
 * A stateless singleton Func1 that casts each value to String and returns
 * HomeFragment.buildSessionParams of it, so a non-String input throws ClassCastException.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class HomeFragmentStringFunc implements Func1 {
  private static final HomeFragmentStringFunc INSTANCE = new HomeFragmentStringFunc();

  private HomeFragmentStringFunc() {
  }

  public static Func1 get() {
    return INSTANCE;
  }

  @Override public Object call(final Object value) {
    return HomeFragment.buildSessionParams((String) value);
  }
}
