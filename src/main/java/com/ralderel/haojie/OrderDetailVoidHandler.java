/*
 * Callback that casts each incoming object to Void and calls onGrabClicked on the captured
 * OrderDetailActivity; other types fail the cast.
 */
package com.ralderel.haojie;

final class OrderDetailVoidHandler implements a.c.b_2 {
  private final OrderDetailActivity arg$1;

  private OrderDetailVoidHandler(OrderDetailActivity orderDetailActivity) {
    this.arg$1 = orderDetailActivity;
  }

  public static a.c.b_2 create(OrderDetailActivity orderDetailActivity) {
    return new OrderDetailVoidHandler(orderDetailActivity);
  }

  public void a(Object obj) {
    this.arg$1.onGrabClicked((Void) obj);
  }
}
