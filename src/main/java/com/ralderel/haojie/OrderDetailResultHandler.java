/*
 * Callback that casts each incoming object to JSONObject and passes it to onDetailLoaded on the
 * captured OrderDetailActivity; a value of any other type fails the cast.
 */
package com.ralderel.haojie;

import org.json.JSONObject;

final class OrderDetailResultHandler implements a.c.b_2 {
  private final OrderDetailActivity arg$1;

  private OrderDetailResultHandler(OrderDetailActivity orderDetailActivity) {
    this.arg$1 = orderDetailActivity;
  }

  public static a.c.b_2 create(OrderDetailActivity orderDetailActivity) {
    return new OrderDetailResultHandler(orderDetailActivity);
  }

  public void a(Object obj) {
    this.arg$1.onDetailLoaded((JSONObject) obj);
  }
}
