package com.ralderel.haojie;

/**
 * Stateless shared instance mapping each String through OrderDetailActivity.hasContent.
 */
final /* synthetic */ class OrderDetailStringMapper implements a.c.e {
  private static final OrderDetailStringMapper instance = new OrderDetailStringMapper();

  private OrderDetailStringMapper() {
  }

  public static a.c.e lambdaFactory$() {
    return instance;
  }

  public Object a(Object obj) {
    return OrderDetailActivity.hasContent((String) obj);
  }
}
