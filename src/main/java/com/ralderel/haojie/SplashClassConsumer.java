/*
 * Passes each received value, cast to Class, to the static openActivity along with the splash
 * screen held since creation. Values of other types throw ClassCastException.
 */
package com.ralderel.haojie;

import a.c.b_2;

final class SplashClassConsumer implements b_2 {
    private final SplashActivity activity;

    private SplashClassConsumer(final SplashActivity activity) {
        this.activity = activity;
    }

    public static b_2 create(final SplashActivity activity) {
        return new SplashClassConsumer(activity);
    }

    @Override
    public void a(final Object value) {
        SplashActivity.openActivity(activity, (Class)value);
    }
}
