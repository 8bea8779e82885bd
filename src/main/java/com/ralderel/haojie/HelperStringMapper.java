package com.ralderel.haojie;

import rx.functions.Func1;

/**
 * Stateless shared instance returning BaseActivity.isNotEmpty for each String.
 */
final /* synthetic */ class HelperStringMapper implements Func1 {
  private static final HelperStringMapper instance = new HelperStringMapper();

  private HelperStringMapper() {
  }

  public static Func1 lambdaFactory$() {
    return instance;
  }

  public Object call(Object obj) {
    return BaseActivity.isNotEmpty((String) obj);
  }
}
