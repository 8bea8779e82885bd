package com.ralderel.haojie;

/**
 * Stateless, so one shared instance maps each String through MyFragment.sessionParams.
 */
final /* synthetic */ class FragmentStringMapper implements a.c.e {
  private static final FragmentStringMapper instance = new FragmentStringMapper();

  private FragmentStringMapper() {
  }

  public static a.c.e lambdaFactory$() {
    return instance;
  }

  public Object a(Object obj) {
    return MyFragment.sessionParams((String) obj);
  }
}
