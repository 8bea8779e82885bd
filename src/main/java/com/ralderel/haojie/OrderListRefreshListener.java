/*
 * Calls refresh on the held order-list screen each time the SwipeRefreshLayout reports a refresh,
 * so pull-to-refresh always acts on the screen passed at creation.
 */
package com.ralderel.haojie;

import android.support.v4.widget.SwipeRefreshLayout;

final class OrderListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final OrderListActivity activity;

    private OrderListRefreshListener(final OrderListActivity activity) {
        this.activity = activity;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(final OrderListActivity activity) {
        return new OrderListRefreshListener(activity);
    }

    @Override
    public void onRefresh() {
        activity.refresh();
    }
}
