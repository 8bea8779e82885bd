/*
 * Dialog button listener that carries an OrderDetailActivity and a JSONObject captured at
 * creation. Each click passes that object, the dialog and the button index to
 * onCancelConfirmResult, so the handler receives the object that was current when the dialog was
 * built.
 */
package com.ralderel.haojie;

import android.content.DialogInterface;

import org.json.JSONObject;

final class OrderDetailCancelListener implements DialogInterface.OnClickListener {
  private final OrderDetailActivity arg$1;
  private final JSONObject arg$2;

  private OrderDetailCancelListener(OrderDetailActivity orderDetailActivity, JSONObject jSONObject) {
    this.arg$1 = orderDetailActivity;
    this.arg$2 = jSONObject;
  }

  public static DialogInterface.OnClickListener create(OrderDetailActivity orderDetailActivity, JSONObject jSONObject) {
    return new OrderDetailCancelListener(orderDetailActivity, jSONObject);
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    this.arg$1.onCancelConfirmResult(this.arg$2, dialogInterface, i);
  }
}
