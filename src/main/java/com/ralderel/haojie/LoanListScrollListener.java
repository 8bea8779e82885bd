/*
 * Pages a LoanListFragment's list while it scrolls. A downward scroll that shows the last item
 * sets the fragment's loading flag and calls fetchLoansWithSession, unless a load is already
 * running or offset is -1.
 */
package com.ralderel.haojie;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class LoanListScrollListener extends RecyclerView.OnScrollListener {
  final LoanListFragment fragment;
  final LinearLayoutManager layoutManager;

  LoanListScrollListener(LoanListFragment fragment, LinearLayoutManager layoutManager) {
    this.fragment = fragment;
    this.layoutManager = layoutManager;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);

    // Only care about scrolling down
    if (dy <= 0) {
      return;
    }

    // Load the next page once the last item is visible
    int visibleItemCount = layoutManager.getItemCount();
    int firstVisibleItem = layoutManager.findLastVisibleItemPosition();

    if (!fragment.loading && (firstVisibleItem == visibleItemCount - 1)) {
      if (fragment.offset != -1L) {
        // Set before fetching so later scroll events are skipped while it stays true. Example:
        // with 20 items and index 19 visible, one fetch starts.
        fragment.loading = true;
        fragment.fetchLoansWithSession();
      }
    }
  }
}
