/*
 * Callback that casts each incoming object to JSONObject and passes it to onOrderUpdated on the
 * captured OrderDetailActivity; any other type fails the cast.
 */
package com.ralderel.haojie;

import org.json.JSONObject;

final class OrderDetailDataHandler implements a.c.b_2 {
  private final OrderDetailActivity arg$1;

  private OrderDetailDataHandler(OrderDetailActivity orderDetailActivity) {
    this.arg$1 = orderDetailActivity;
  }

  public static a.c.b_2 create(OrderDetailActivity orderDetailActivity) {
    return new OrderDetailDataHandler(orderDetailActivity);
  }

  public void a(Object obj) {
    this.arg$1.onOrderUpdated((JSONObject) obj);
  }
}
