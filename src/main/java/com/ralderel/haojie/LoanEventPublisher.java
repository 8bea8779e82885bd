package com.ralderel.haojie;

import org.json.JSONObject;

/**
 * Publishes the captured application through LoanViewHolder.publishEvent each time a Void value
 * arrives.
 */
final class LoanEventPublisher implements a.c.b_2 {
  private final JSONObject arg$1;

  private LoanEventPublisher(JSONObject jSONObject) {
    this.arg$1 = jSONObject;
  }

  public static a.c.b_2 create(JSONObject jSONObject) {
    return new LoanEventPublisher(jSONObject);
  }

  public void a(Object obj) {
    LoanViewHolder.publishEvent(this.arg$1, (Void) obj);
  }
}
