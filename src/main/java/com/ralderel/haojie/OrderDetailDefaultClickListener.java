package com.ralderel.haojie;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance serves every dialog; clicks go to the static dismissDialog.
 */
final /* synthetic */ class OrderDetailDefaultClickListener implements DialogInterface.OnClickListener {
  private static final OrderDetailDefaultClickListener instance = new OrderDetailDefaultClickListener();

  private OrderDetailDefaultClickListener() {
  }

  public static DialogInterface.OnClickListener lambdaFactory$() {
    return instance;
  }

  public void onClick(DialogInterface dialogInterface, int i) {
    OrderDetailActivity.dismissDialog(dialogInterface, i);
  }
}
