/*
 * Passes each value given to a on to LoginActivity.onLoginSuccess as a JSONObject, and other types
 * throw ClassCastException.
 */
package com.ralderel.haojie;

import org.json.JSONObject;

final class LoginSessionCallback implements a.c.b_2 {
  private final LoginActivity activity;

  private LoginSessionCallback(LoginActivity activity) {
    this.activity = activity;
  }

  public static a.c.b_2 create(LoginActivity activity) {
    return new LoginSessionCallback(activity);
  }

  @Override public void a(Object arg) {
    activity.onLoginSuccess((JSONObject) arg);
  }
}
