/*
 * Routes a click on whatever view it is attached to into the held city-selection screen's
 * onBackClicked, passing the clicked view along unchanged.
 */
package com.ralderel.haojie;

import android.view.View;

final class CitySelectionClickListener implements View.OnClickListener {
    private final CitySelectionActivity activity;

    private CitySelectionClickListener(final CitySelectionActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(final CitySelectionActivity activity) {
        return new CitySelectionClickListener(activity);
    }

    @Override
    public void onClick(final View view) {
        activity.onBackClicked(view);
    }
}
