/*
 * Click listener bound to a MainActivity and one TextView: each click calls openCitySelection with
 * the stored TextView first and the clicked view second.
 */
package com.ralderel.haojie;

import android.view.View;
import android.widget.TextView;

final class MainClickListener implements View.OnClickListener {
  private final MainActivity activity;
  private final TextView textView;

  private MainClickListener(MainActivity activity, TextView textView) {
    this.activity = activity;
    this.textView = textView;
  }

  public static View.OnClickListener create(MainActivity activity, TextView textView) {
    return new MainClickListener(activity, textView);
  }

  @Override public void onClick(View view) {
    activity.openCitySelection(textView, view);
  }
}
