package com.ralderel.haojie;

import rx.functions.Func1;

/**
 * Stateless shared instance; maps each String through the static OrderDetailActivity.isTextPresent.
 */
final class OrderDetailLabelMapper implements Func1 {
  private static final OrderDetailLabelMapper instance = new OrderDetailLabelMapper();

  private OrderDetailLabelMapper() {
  }

  public static Func1 create() {
    return instance;
  }

  public Object call(Object obj) {
    return OrderDetailActivity.isTextPresent((String) obj);
  }
}
