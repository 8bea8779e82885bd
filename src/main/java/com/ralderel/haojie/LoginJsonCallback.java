/*
 * Passes each value given to a on to LoginActivity.onSendCodeSuccess as a JSONObject, and other
 * types throw ClassCastException.
 */
package com.ralderel.haojie;

import org.json.JSONObject;

final class LoginJsonCallback implements a.c.b_2 {
  private final LoginActivity activity;

  private LoginJsonCallback(LoginActivity activity) {
    this.activity = activity;
  }

  public static a.c.b_2 create(LoginActivity activity) {
    return new LoginJsonCallback(activity);
  }

  @Override public void a(Object arg) {
    activity.onSendCodeSuccess((JSONObject) arg);
  }
}
