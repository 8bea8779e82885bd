/*
 * Callback that casts each incoming object to Throwable and passes it to showError on the captured
 * OrderDetailActivity; other types fail the cast.
 */
package com.ralderel.haojie;

final class OrderDetailErrorConsumer implements a.c.b_2 {
  private final OrderDetailActivity arg$1;

  private OrderDetailErrorConsumer(OrderDetailActivity orderDetailActivity) {
    this.arg$1 = orderDetailActivity;
  }

  public static a.c.b_2 create(OrderDetailActivity orderDetailActivity) {
    return new OrderDetailErrorConsumer(orderDetailActivity);
  }

  public void a(Object obj) {
    this.arg$1.showError((Throwable) obj);
  }
}
