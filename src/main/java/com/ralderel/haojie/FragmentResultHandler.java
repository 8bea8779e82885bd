/*
 * Callback holding a MyFragment and a MainActivity. Each incoming object is cast to JSONObject and
 * passed, after the activity, to the fragment's onLogoutSuccess.
 */
package com.ralderel.haojie;

import org.json.JSONObject;

final class FragmentResultHandler implements a.c.b_2 {
  private final MyFragment arg$1;
  private final MainActivity arg$2;

  private FragmentResultHandler(MyFragment myFragment, MainActivity mainActivity) {
    this.arg$1 = myFragment;
    this.arg$2 = mainActivity;
  }

  public static a.c.b_2 create(MyFragment myFragment, MainActivity mainActivity) {
    return new FragmentResultHandler(myFragment, mainActivity);
  }

  public void a(Object obj) {
    this.arg$1.onLogoutSuccess(this.arg$2, (JSONObject) obj);
  }
}
