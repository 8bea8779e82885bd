package com.ralderel.haojie;

/**
 * Stateless shared instance returning BaseActivity.isNotEmpty for each String.
 */
final /* synthetic */ class HelperStringMapper implements a.c.e {
  private static final HelperStringMapper instance = new HelperStringMapper();

  private HelperStringMapper() {
  }

  public static a.c.e lambdaFactory$() {
    return instance;
  }

  public Object a(Object obj) {
    return BaseActivity.isNotEmpty((String) obj);
  }
}
