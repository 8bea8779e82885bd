package com.ralderel.haojie;

import android.content.DialogInterface;

/**
 * Dialog button listener that forwards the dialog and clicked button index to closeScreen on the
 * captured activity.
 */
final class OrderDetailNegativeListener implements DialogInterface.OnClickListener {
  private final OrderDetailActivity arg$1;

  private OrderDetailNegativeListener(OrderDetailActivity orderDetailActivity) {
    this.arg$1 = orderDetailActivity;
  }

  public static DialogInterface.OnClickListener create(OrderDetailActivity orderDetailActivity) {
    return new OrderDetailNegativeListener(orderDetailActivity);
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    this.arg$1.closeScreen(dialogInterface, i);
  }
}
