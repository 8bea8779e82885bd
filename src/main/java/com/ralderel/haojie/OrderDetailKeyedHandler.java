package com.ralderel.haojie;

import rx.functions.Func1;

/**
 * Builds detail parameters by calling buildDetailParams with the captured String first and the
 * incoming String second.
 */
final class OrderDetailKeyedHandler implements Func1 {
  private final OrderDetailActivity arg$1;
  private final String arg$2;

  private OrderDetailKeyedHandler(OrderDetailActivity orderDetailActivity, String str) {
    this.arg$1 = orderDetailActivity;
    this.arg$2 = str;
  }

  public static Func1 create(OrderDetailActivity orderDetailActivity, String str) {
    return new OrderDetailKeyedHandler(orderDetailActivity, str);
  }

  public Object call(Object obj) {
    return this.arg$1.buildDetailParams(this.arg$2, (String) obj);
  }
}
