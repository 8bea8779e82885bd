/*
 * Stateless mapper shared through one instance, returning the static
 * OrderDetailActivity.hasContent result for each String it receives.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class OrderDetailStringMapper implements Func1 {
  private static final OrderDetailStringMapper instance = new OrderDetailStringMapper();

  private OrderDetailStringMapper() {
  }

  public static Func1 create() {
    return instance;
  }

  public Object call(Object obj) {
    return OrderDetailActivity.hasContent((String) obj);
  }
}
