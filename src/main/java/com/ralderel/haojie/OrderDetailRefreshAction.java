package com.ralderel.haojie;

/**
 * No-argument action that calls showLoadingIndicator on the captured activity each time it runs.
 */
final /* synthetic */ class OrderDetailRefreshAction implements a.c.a_2 {
  private final OrderDetailActivity arg$1;

  private OrderDetailRefreshAction(OrderDetailActivity orderDetailActivity) {
    this.arg$1 = orderDetailActivity;
  }

  public static a.c.a_2 lambdaFactory$(OrderDetailActivity orderDetailActivity) {
    return new OrderDetailRefreshAction(orderDetailActivity);
  }

  public void a() {
    this.arg$1.showLoadingIndicator();
  }
}
