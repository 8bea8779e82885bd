/*
 * Requests the next page of orders when a downward scroll brings the adapter's last item into
 * view, as long as no request is running and offset is not -1.
 */
package com.ralderel.haojie;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class OrderListScrollListener extends RecyclerView.OnScrollListener {
    final OrderListActivity activity;
    final LinearLayoutManager layoutManager;

    OrderListScrollListener(final OrderListActivity activity,
                            final LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView,
                           final int dx,
                           final int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            // This is the adapter's total item count, not a visible count, so the check below
            // fires only once the final item is on screen.
            final int visibleItemCount = layoutManager.getItemCount();
            final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            // Example: with 20 items, position 19 visible, loading false and offset not -1, a
            // request starts; when offset is -1, no request is made.
            if (!activity.loading && (lastVisibleItem == visibleItemCount - 1)
                    && activity.offset != -1L) {
                // The flag is set before the request, so further scroll events cannot start a
                // duplicate while this one runs.
                activity.loading = true;
                activity.requestOrders();
            }
        }
    }
}
