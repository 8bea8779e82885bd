package com.ralderel.haojie;

/**
 * No-argument action that calls showLoadingDialog on the captured activity every time it runs.
 */
final /* synthetic */ class OrderDetailRetryAction implements a.c.a_2 {
  private final OrderDetailActivity arg$1;

  private OrderDetailRetryAction(OrderDetailActivity orderDetailActivity) {
    this.arg$1 = orderDetailActivity;
  }

  public static a.c.a_2 lambdaFactory$(OrderDetailActivity orderDetailActivity) {
    return new OrderDetailRetryAction(orderDetailActivity);
  }

  public void a() {
    this.arg$1.showLoadingDialog();
  }
}
