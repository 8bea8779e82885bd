/*
 * Callback that keeps an OrderDetailActivity and the JSONObject given to create. On each incoming
 * value, which is cast to Void, it calls onCloseClicked with the held object first and the value
 * second.
 */
package com.ralderel.haojie;

import org.json.JSONObject;

final class OrderDetailSaveHandler implements a.c.b_2 {
  private final OrderDetailActivity arg$1;
  private final JSONObject arg$2;

  private OrderDetailSaveHandler(OrderDetailActivity orderDetailActivity, JSONObject jSONObject) {
    this.arg$1 = orderDetailActivity;
    this.arg$2 = jSONObject;
  }

  public static a.c.b_2 create(OrderDetailActivity orderDetailActivity, JSONObject jSONObject) {
    return new OrderDetailSaveHandler(orderDetailActivity, jSONObject);
  }

  public void a(Object obj) {
    this.arg$1.onCloseClicked(this.arg$2, (Void) obj);
  }
}
