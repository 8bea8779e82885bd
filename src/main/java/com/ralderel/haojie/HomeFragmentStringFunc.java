package com.ralderel.haojie;

/**
 * Stateless, so one shared instance serves all callers. It turns a session id into
 * HomeFragment.buildSessionParams.
 */
final class HomeFragmentStringFunc implements a.c.e {
  private static final HomeFragmentStringFunc INSTANCE = new HomeFragmentStringFunc();

  private HomeFragmentStringFunc() {
  }

  public static a.c.e get() {
    return INSTANCE;
  }

  @Override public Object a(final Object value) {
    return HomeFragment.buildSessionParams((String) value);
  }
}
