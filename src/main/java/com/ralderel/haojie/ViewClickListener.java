/*
 * View click listener that passes the clicked View to onBackClicked on the captured BaseActivity;
 * create builds a new listener on each call.
 */
package com.ralderel.haojie;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
  private final BaseActivity arg$1;

  private ViewClickListener(BaseActivity baseActivity) {
    this.arg$1 = baseActivity;
  }

  public static View.OnClickListener create(BaseActivity baseActivity) {
    return new ViewClickListener(baseActivity);
  }

  public void onClick(View view) {
    this.arg$1.onBackClicked(view);
  }
}
