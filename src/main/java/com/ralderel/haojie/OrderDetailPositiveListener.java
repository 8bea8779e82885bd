/*
 * Dialog button listener that forwards the dialog and the clicked button index to
 * onVerifyDialogResult on the captured OrderDetailActivity. It holds no other state, and create
 * builds a new one on each call.
 */
package com.ralderel.haojie;

import android.content.DialogInterface;

final class OrderDetailPositiveListener implements DialogInterface.OnClickListener {
  private final OrderDetailActivity arg$1;

  private OrderDetailPositiveListener(OrderDetailActivity orderDetailActivity) {
    this.arg$1 = orderDetailActivity;
  }

  public static DialogInterface.OnClickListener create(OrderDetailActivity orderDetailActivity) {
    return new OrderDetailPositiveListener(orderDetailActivity);
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    this.arg$1.onVerifyDialogResult(dialogInterface, i);
  }
}
