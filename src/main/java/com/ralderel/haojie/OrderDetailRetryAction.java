/*
 * No-argument action that calls showLoadingDialog on the captured OrderDetailActivity each time it
 * runs; create makes a new instance on each call.
 */
package com.ralderel.haojie;

import rx.functions.Action0;

final class OrderDetailRetryAction implements Action0 {
  private final OrderDetailActivity arg$1;

  private OrderDetailRetryAction(OrderDetailActivity orderDetailActivity) {
    this.arg$1 = orderDetailActivity;
  }

  public static Action0 create(OrderDetailActivity orderDetailActivity) {
    return new OrderDetailRetryAction(orderDetailActivity);
  }

  public void call() {
    this.arg$1.showLoadingDialog();
  }
}
