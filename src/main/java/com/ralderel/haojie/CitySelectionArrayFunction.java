/*
 * Maps an Object[] to the result of addCurrentCity on the held city-selection screen, so an RxJava
 * map step can call that instance method. A non-array input fails the cast.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class CitySelectionArrayFunction implements Func1 {
    private final CitySelectionActivity activity;

    private CitySelectionArrayFunction(final CitySelectionActivity activity) {
        this.activity = activity;
    }

    public static Func1 create(final CitySelectionActivity activity) {
        return new CitySelectionArrayFunction(activity);
    }

    @Override
    public Object call(final Object object) {
        return activity.addCurrentCity((Object[])object);
    }
}
