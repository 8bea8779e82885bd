package com.ralderel.haojie;

import org.json.JSONObject;

/**
 * Holds the JSONObject captured at creation and passes it to onCallClicked each time a Void value
 * arrives.
 */
final class OrderDetailSyncHandler implements a.c.b_2 {
  private final OrderDetailActivity arg$1;
  private final JSONObject arg$2;

  private OrderDetailSyncHandler(OrderDetailActivity orderDetailActivity, JSONObject jSONObject) {
    this.arg$1 = orderDetailActivity;
    this.arg$2 = jSONObject;
  }

  public static a.c.b_2 create(OrderDetailActivity orderDetailActivity, JSONObject jSONObject) {
    return new OrderDetailSyncHandler(orderDetailActivity, jSONObject);
  }

  public void a(Object obj) {
    this.arg$1.onCallClicked(this.arg$2, (Void) obj);
  }
}
