package com.ralderel.haojie;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance serves every dialog; clicks go to the static dismissDialog.
 */
final class OrderDetailDefaultClickListener implements DialogInterface.OnClickListener {
  private static final OrderDetailDefaultClickListener instance = new OrderDetailDefaultClickListener();

  private OrderDetailDefaultClickListener() {
  }

  public static DialogInterface.OnClickListener create() {
    return instance;
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    OrderDetailActivity.dismissDialog(dialogInterface, i);
  }
}
