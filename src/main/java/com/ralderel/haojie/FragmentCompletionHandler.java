/*
 * Callback that casts each incoming object to Void and calls onVerifyClick on the captured
 * MyFragment, so a non-Void value fails the cast.
 */
package com.ralderel.haojie;

final class FragmentCompletionHandler implements a.c.b_2 {
  private final MyFragment arg$1;

  private FragmentCompletionHandler(MyFragment myFragment) {
    this.arg$1 = myFragment;
  }

  public static a.c.b_2 create(MyFragment myFragment) {
    return new FragmentCompletionHandler(myFragment);
  }

  public void a(Object obj) {
    this.arg$1.onVerifyClick((Void) obj);
  }
}
