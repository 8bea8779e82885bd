/*
 * No-argument action that calls showLoadingIndicator on the captured OrderDetailActivity each time
 * it runs; create makes a new instance on each call.
 */
package com.ralderel.haojie;

import rx.functions.Action0;

final class OrderDetailRefreshAction implements Action0 {
  private final OrderDetailActivity arg$1;

  private OrderDetailRefreshAction(OrderDetailActivity orderDetailActivity) {
    this.arg$1 = orderDetailActivity;
  }

  public static Action0 create(OrderDetailActivity orderDetailActivity) {
    return new OrderDetailRefreshAction(orderDetailActivity);
  }

  public void call() {
    this.arg$1.showLoadingIndicator();
  }
}
