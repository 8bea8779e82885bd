/*
 * Dialog button listener that keeps an OrderDetailActivity and the JSONObject supplied to create.
 * On each click it calls onConfirmCloseResult with that object first, then the dialog and the
 * clicked button index.
 */
package com.ralderel.haojie;

import android.content.DialogInterface;

import org.json.JSONObject;

final class OrderDetailConfirmListener implements DialogInterface.OnClickListener {
  private final OrderDetailActivity arg$1;
  private final JSONObject arg$2;

  private OrderDetailConfirmListener(OrderDetailActivity orderDetailActivity, JSONObject jSONObject) {
    this.arg$1 = orderDetailActivity;
    this.arg$2 = jSONObject;
  }

  public static DialogInterface.OnClickListener create(OrderDetailActivity orderDetailActivity, JSONObject jSONObject) {
    return new OrderDetailConfirmListener(orderDetailActivity, jSONObject);
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    this.arg$1.onConfirmCloseResult(this.arg$2, dialogInterface, i);
  }
}
