package com.ralderel.haojie;

import a.c.a_2;

/**
 * Calls showProgress on the screen each time a() runs; takes no input.
 */
final class CloseOrderRefreshRunnable implements a_2 {
    private final CloseOrderActivity activity;

    private CloseOrderRefreshRunnable(final CloseOrderActivity activity) {
        this.activity = activity;
    }

    public static a_2 create(final CloseOrderActivity activity) {
        return new CloseOrderRefreshRunnable(activity);
    }

    @Override
    public void a() {
        activity.showProgress();
    }
}
