/*
 * Maps each String to whatever loadCities returns on the held city-selection screen. As a raw
 * Func1 its output is typed Object, so later steps must cast it.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class CitySelectionStringFunction implements Func1 {
    private final CitySelectionActivity activity;

    private CitySelectionStringFunction(final CitySelectionActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(final CitySelectionActivity activity) {
        return new CitySelectionStringFunction(activity);
    }

    @Override
    public Object call(final Object object) {
        return activity.loadCities((String)object);
    }
}
