package com.ralderel.haojie;

import java.util.HashMap;

/**
 * Maps each incoming HashMap to the result of requestDetail on the captured activity.
 */
final /* synthetic */ class OrderDetailMapHandler implements a.c.e {
  private final OrderDetailActivity arg$1;

  private OrderDetailMapHandler(OrderDetailActivity orderDetailActivity) {
    this.arg$1 = orderDetailActivity;
  }

  public static a.c.e lambdaFactory$(OrderDetailActivity orderDetailActivity) {
    return new OrderDetailMapHandler(orderDetailActivity);
  }

  public Object a(Object obj) {
    return this.arg$1.requestDetail((HashMap) obj);
  }
}
