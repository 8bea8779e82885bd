/*
 * Callback holding a MyFragment and a MainActivity. Each incoming object is cast to Void and
 * passed, after the activity, to the fragment's checkUpgrade.
 */
package com.ralderel.haojie;

final class FragmentVoidHandler implements a.c.b_2 {
  private final MyFragment arg$1;
  private final MainActivity arg$2;

  private FragmentVoidHandler(MyFragment myFragment, MainActivity mainActivity) {
    this.arg$1 = myFragment;
    this.arg$2 = mainActivity;
  }

  public static a.c.b_2 create(MyFragment myFragment, MainActivity mainActivity) {
    return new FragmentVoidHandler(myFragment, mainActivity);
  }

  public void a(Object obj) {
    this.arg$1.checkUpgrade(this.arg$2, (Void) obj);
  }
}
