package com.ralderel.haojie;

/**
 * Passes the received Throwable to MyFragment.onVerifyError together with the captured MainActivity;
 * other types fail the cast.
 */
final class FragmentErrorHandler implements a.c.b_2 {
  private final MyFragment arg$1;
  private final MainActivity arg$2;

  private FragmentErrorHandler(MyFragment myFragment, MainActivity mainActivity) {
    this.arg$1 = myFragment;
    this.arg$2 = mainActivity;
  }

  public static a.c.b_2 create(MyFragment myFragment, MainActivity mainActivity) {
    return new FragmentErrorHandler(myFragment, mainActivity);
  }

  public void a(Object obj) {
    this.arg$1.onVerifyError(this.arg$2, (Throwable) obj);
  }
}
