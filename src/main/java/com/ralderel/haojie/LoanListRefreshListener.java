/*
 * Connects a SwipeRefreshLayout to a LoanListFragment: each pull-to-refresh gesture calls the
 * fragment's onRefreshRequested, and the listener holds the fragment for its whole lifetime.
 */
package com.ralderel.haojie;

import android.support.v4.widget.SwipeRefreshLayout;

final class LoanListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  private final LoanListFragment fragment;

  private LoanListRefreshListener(LoanListFragment fragment) {
    this.fragment = fragment;
  }

  public static SwipeRefreshLayout.OnRefreshListener create(LoanListFragment fragment) {
    return new LoanListRefreshListener(fragment);
  }

  @Override public void onRefresh() {
    fragment.onRefreshRequested();
  }
}
