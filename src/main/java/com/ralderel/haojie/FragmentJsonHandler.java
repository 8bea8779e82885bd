/*
 * Callback that casts each incoming object to JSONObject and passes it to updateVerified on the
 * captured MyFragment; other types fail the cast.
 */
package com.ralderel.haojie;

import org.json.JSONObject;

final class FragmentJsonHandler implements a.c.b_2 {
  private final MyFragment arg$1;

  private FragmentJsonHandler(MyFragment myFragment) {
    this.arg$1 = myFragment;
  }

  public static a.c.b_2 create(MyFragment myFragment) {
    return new FragmentJsonHandler(myFragment);
  }

  public void a(Object obj) {
    this.arg$1.updateVerified((JSONObject) obj);
  }
}
