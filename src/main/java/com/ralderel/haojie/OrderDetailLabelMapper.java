package com.ralderel.haojie;

/**
 * Stateless shared instance; maps each String through the static OrderDetailActivity.isTextPresent.
 */
final /* synthetic */ class OrderDetailLabelMapper implements a.c.e {
  private static final OrderDetailLabelMapper instance = new OrderDetailLabelMapper();

  private OrderDetailLabelMapper() {
  }

  public static a.c.e lambdaFactory$() {
    return instance;
  }

  public Object a(Object obj) {
    return OrderDetailActivity.isTextPresent((String) obj);
  }
}
