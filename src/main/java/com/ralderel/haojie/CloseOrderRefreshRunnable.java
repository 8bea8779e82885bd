package com.ralderel.haojie;

import rx.functions.Action0;

/**
 * Calls showProgress on the screen each time call() runs; takes no input.
 */
final class CloseOrderRefreshRunnable implements Action0 {
    private final CloseOrderActivity activity;

    private CloseOrderRefreshRunnable(final CloseOrderActivity activity) {
        this.activity = activity;
    }

    public static Action0 create(final CloseOrderActivity activity) {
        return new CloseOrderRefreshRunnable(activity);
    }

    @Override
    public void call() {
        activity.showProgress();
    }
}
