package com.ralderel.haojie;

import java.util.HashMap;

/**
 * Maps each incoming HashMap to whatever postRegistration returns on the captured activity.
 */
final /* synthetic */ class OrderDetailMapMapper implements a.c.e {
  private final OrderDetailActivity arg$1;

  private OrderDetailMapMapper(OrderDetailActivity orderDetailActivity) {
    this.arg$1 = orderDetailActivity;
  }

  public static a.c.e lambdaFactory$(OrderDetailActivity orderDetailActivity) {
    return new OrderDetailMapMapper(orderDetailActivity);
  }

  public Object a(Object obj) {
    return this.arg$1.postRegistration((HashMap) obj);
  }
}
