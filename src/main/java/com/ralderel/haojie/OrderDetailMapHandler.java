/*
 * Mapper that casts each incoming object to HashMap and returns whatever requestDetail on the
 * captured OrderDetailActivity returns for it; other types fail the cast.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

import java.util.HashMap;

final class OrderDetailMapHandler implements Func1 {
  private final OrderDetailActivity arg$1;

  private OrderDetailMapHandler(OrderDetailActivity orderDetailActivity) {
    this.arg$1 = orderDetailActivity;
  }

  public static Func1 create(OrderDetailActivity orderDetailActivity) {
    return new OrderDetailMapHandler(orderDetailActivity);
  }

  public Object call(Object obj) {
    return this.arg$1.requestDetail((HashMap) obj);
  }
}
