/*
 * Callback that casts each incoming object to JSONObject and passes it to onOrderFetched on the
 * captured OrderDetailActivity; a value of any other type fails the cast.
 */
package com.ralderel.haojie;

import org.json.JSONObject;

final class OrderDetailInfoHandler implements a.c.b_2 {
  private final OrderDetailActivity arg$1;

  private OrderDetailInfoHandler(OrderDetailActivity orderDetailActivity) {
    this.arg$1 = orderDetailActivity;
  }

  public static a.c.b_2 create(OrderDetailActivity orderDetailActivity) {
    return new OrderDetailInfoHandler(orderDetailActivity);
  }

  public void a(Object obj) {
    this.arg$1.onOrderFetched((JSONObject) obj);
  }
}
