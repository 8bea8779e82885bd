package com.ralderel.haojie;

import org.json.JSONObject;

/**
 * Combines the captured JSONObject and String with each incoming String via
 * OrderDetailActivity.buildActionParams, in that argument order.
 */
final /* synthetic */ class OrderDetailKeyedMapper implements a.c.e {
  private final JSONObject arg$1;
  private final String arg$2;

  private OrderDetailKeyedMapper(JSONObject jSONObject, String str) {
    this.arg$1 = jSONObject;
    this.arg$2 = str;
  }

  public static a.c.e lambdaFactory$(JSONObject jSONObject, String str) {
    return new OrderDetailKeyedMapper(jSONObject, str);
  }

  public Object a(Object obj) {
    return OrderDetailActivity.buildActionParams(this.arg$1, this.arg$2, (String) obj);
  }
}
