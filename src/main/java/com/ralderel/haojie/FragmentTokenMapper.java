/*
 * Stateless mapper shared through one instance, returning the static MyFragment.isNotEmpty result
 * for each String it receives.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class FragmentTokenMapper implements Func1 {
  private static final FragmentTokenMapper instance = new FragmentTokenMapper();

  private FragmentTokenMapper() {
  }

  public static Func1 create() {
    return instance;
  }

  public Object call(Object obj) {
    return MyFragment.isNotEmpty((String) obj);
  }
}
