package com.ralderel.haojie;

final class MyFragmentPrimaryAction implements a.c.a_2 {
  private final MyFragment fragment;
  private final MainActivity activity;

  private MyFragmentPrimaryAction(MyFragment fragment, MainActivity activity) {
    this.fragment = fragment;
    this.activity = activity;
  }

  public static a.c.a_2 create(MyFragment fragment, MainActivity activity) {
    return new MyFragmentPrimaryAction(fragment, activity);
  }

  /**
   * Both are captured so showProgress runs on this fragment with the given activity.
   */
  @Override public void a() {
    fragment.showProgress(activity);
  }
}
