package com.ralderel.haojie;

import a.c.e;

/**
 * Maps a String through loadCities; non-String input throws ClassCastException.
 */
final class CitySelectionStringFunction implements e {
    private final CitySelectionActivity activity;

    private CitySelectionStringFunction(final CitySelectionActivity activity) {
        this.activity = activity;
    }

    public static e create(final CitySelectionActivity activity) {
        return new CitySelectionStringFunction(activity);
    }

    @Override
    public Object a(final Object object) {
        return activity.loadCities((String)object);
    }
}
