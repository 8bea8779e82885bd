/*
 * Routes each click to the static onBackClicked on WebViewActivity, passing the web-view screen
 * held since creation and the clicked view.
 */
package com.ralderel.haojie;

import android.view.View;

final class WebViewClickListener implements View.OnClickListener {
    private final WebViewActivity activity;

    private WebViewClickListener(final WebViewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final WebViewActivity activity) {
        return new WebViewClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        WebViewActivity.onBackClicked(activity, view);
    }
}
