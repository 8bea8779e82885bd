/*
 * Stateless mapper returning BaseActivity.isNotEmpty for each incoming String; create always hands
 * back the same single instance.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class HelperStringMapper implements Func1 {
  private static final HelperStringMapper instance = new HelperStringMapper();

  private HelperStringMapper() {
  }

  public static Func1 create() {
    return instance;
  }

  public Object call(Object obj) {
    return BaseActivity.isNotEmpty((String) obj);
  }
}
