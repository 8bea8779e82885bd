/*
 * Stateless mapper shared through one instance, turning each incoming String into the result of
 * the static MyFragment.sessionParams.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class FragmentStringMapper implements Func1 {
  private static final FragmentStringMapper instance = new FragmentStringMapper();

  private FragmentStringMapper() {
  }

  public static Func1 create() {
    return instance;
  }

  public Object call(Object obj) {
    return MyFragment.sessionParams((String) obj);
  }
}
