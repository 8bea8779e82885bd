package com.ralderel.haojie;

/**
 * Builds detail parameters by calling buildDetailParams with the captured String first and the
 * incoming String second.
 */
final /* synthetic */ class OrderDetailKeyedHandler implements a.c.e {
  private final OrderDetailActivity arg$1;
  private final String arg$2;

  private OrderDetailKeyedHandler(OrderDetailActivity orderDetailActivity, String str) {
    this.arg$1 = orderDetailActivity;
    this.arg$2 = str;
  }

  public static a.c.e lambdaFactory$(OrderDetailActivity orderDetailActivity, String str) {
    return new OrderDetailKeyedHandler(orderDetailActivity, str);
  }

  public Object a(Object obj) {
    return this.arg$1.buildDetailParams(this.arg$2, (String) obj);
  }
}
