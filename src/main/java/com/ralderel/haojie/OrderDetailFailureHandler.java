/*
 * Callback that casts each incoming object to Throwable and passes it to handleLoadError on the
 * captured OrderDetailActivity; a value of any other type fails the cast.
 */
package com.ralderel.haojie;

final class OrderDetailFailureHandler implements a.c.b_2 {
  private final OrderDetailActivity arg$1;

  private OrderDetailFailureHandler(OrderDetailActivity orderDetailActivity) {
    this.arg$1 = orderDetailActivity;
  }

  public static a.c.b_2 create(OrderDetailActivity orderDetailActivity) {
    return new OrderDetailFailureHandler(orderDetailActivity);
  }

  public void a(Object obj) {
    this.arg$1.handleLoadError((Throwable) obj);
  }
}
