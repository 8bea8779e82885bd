package com.ralderel.haojie;

/**
 * Stateless shared instance; returns MyFragment.isNotEmpty for each String it receives.
 */
final /* synthetic */ class FragmentTokenMapper implements a.c.e {
  private static final FragmentTokenMapper instance = new FragmentTokenMapper();

  private FragmentTokenMapper() {
  }

  public static a.c.e lambdaFactory$() {
    return instance;
  }

  public Object a(Object obj) {
    return MyFragment.isNotEmpty((String) obj);
  }
}
