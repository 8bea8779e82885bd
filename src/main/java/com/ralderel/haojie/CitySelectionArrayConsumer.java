/*
 * Forwards each value received through a to the city-selection screen's showCities, cast to
 * Object[]. Any other type throws ClassCastException.
 */
package com.ralderel.haojie;

import a.c.b_2;

final class CitySelectionArrayConsumer implements b_2 {
    private final CitySelectionActivity activity;

    private CitySelectionArrayConsumer(final CitySelectionActivity activity) {
        this.activity = activity;
    }

    public static b_2 create(final CitySelectionActivity activity) {
        return new CitySelectionArrayConsumer(activity);
    }

    @Override
    public void a(final Object value) {
        activity.showCities((Object[])value);
    }
}
