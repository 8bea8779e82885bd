/*
 * Callback that keeps an OrderDetailActivity and the JSONObject given to create. Each incoming
 * value is cast to Void and passed to openCloseOrder after the held object, so every call reuses
 * the object captured at creation.
 */
package com.ralderel.haojie;

import org.json.JSONObject;

final class OrderDetailSubmitHandler implements a.c.b_2 {
  private final OrderDetailActivity arg$1;
  private final JSONObject arg$2;

  private OrderDetailSubmitHandler(OrderDetailActivity orderDetailActivity, JSONObject jSONObject) {
    this.arg$1 = orderDetailActivity;
    this.arg$2 = jSONObject;
  }

  public static a.c.b_2 create(OrderDetailActivity orderDetailActivity, JSONObject jSONObject) {
    return new OrderDetailSubmitHandler(orderDetailActivity, jSONObject);
  }

  public void a(Object obj) {
    this.arg$1.openCloseOrder(this.arg$2, (Void) obj);
  }
}
