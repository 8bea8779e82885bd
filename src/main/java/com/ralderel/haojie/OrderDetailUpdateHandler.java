/*
 * Callback that keeps an OrderDetailActivity and the JSONObject given to create. Each incoming
 * value is cast to Void and passed to onContactTimeout after the held object, so every call reuses
 * the object captured at creation.
 */
package com.ralderel.haojie;

import org.json.JSONObject;

final class OrderDetailUpdateHandler implements a.c.b_2 {
  private final OrderDetailActivity arg$1;
  private final JSONObject arg$2;

  private OrderDetailUpdateHandler(OrderDetailActivity orderDetailActivity, JSONObject jSONObject) {
    this.arg$1 = orderDetailActivity;
    this.arg$2 = jSONObject;
  }

  public static a.c.b_2 create(OrderDetailActivity orderDetailActivity, JSONObject jSONObject) {
    return new OrderDetailUpdateHandler(orderDetailActivity, jSONObject);
  }

  public void a(Object obj) {
    this.arg$1.onContactTimeout(this.arg$2, (Void) obj);
  }
}
