/*
 * Mapper holding a JSONObject and a String. Each incoming String becomes the result of the static
 * OrderDetailActivity.buildActionParams, called with the held object, then the held String, then
 * the incoming String.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

import org.json.JSONObject;

final class OrderDetailKeyedMapper implements Func1 {
  private final JSONObject arg$1;
  private final String arg$2;

  private OrderDetailKeyedMapper(JSONObject jSONObject, String str) {
    this.arg$1 = jSONObject;
    this.arg$2 = str;
  }

  public static Func1 create(JSONObject jSONObject, String str) {
    return new OrderDetailKeyedMapper(jSONObject, str);
  }

  public Object call(Object obj) {
    return OrderDetailActivity.buildActionParams(this.arg$1, this.arg$2, (String) obj);
  }
}
