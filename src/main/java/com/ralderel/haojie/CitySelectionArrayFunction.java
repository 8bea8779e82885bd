package com.ralderel.haojie;

import a.c.e;

/**
 * Passes an Object[] to addCurrentCity; any other value, such as a primitive array, fails the
 * cast.
 */
final class CitySelectionArrayFunction implements e {
    private final CitySelectionActivity activity;

    private CitySelectionArrayFunction(final CitySelectionActivity activity) {
        this.activity = activity;
    }

    public static e create(final CitySelectionActivity activity) {
        return new CitySelectionArrayFunction(activity);
    }

    @Override
    public Object a(final Object object) {
        return activity.addCurrentCity((Object[])object);
    }
}
