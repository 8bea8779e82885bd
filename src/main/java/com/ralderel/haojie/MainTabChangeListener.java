/*
 * Relays TabHost tab changes to a MainActivity: each newly selected tab id is passed unchanged to
 * onTabSelected.
 */
package com.ralderel.haojie;

import android.widget.TabHost;

final class MainTabChangeListener implements TabHost.OnTabChangeListener {
  private final MainActivity activity;

  private MainTabChangeListener(MainActivity activity) {
    this.activity = activity;
  }

  public static TabHost.OnTabChangeListener create(MainActivity activity) {
    return new MainTabChangeListener(activity);
  }

  @Override public void onTabChanged(String tabId) {
    activity.onTabSelected(tabId);
  }
}
