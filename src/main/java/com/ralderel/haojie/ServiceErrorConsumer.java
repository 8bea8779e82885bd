/*
 * A stateless handler with one shared instance. It passes each received value, cast to Throwable,
 * to the static onServiceCallError.
 */
package com.ralderel.haojie;

import a.c.b_2;

final class ServiceErrorConsumer implements b_2 {
    private static final ServiceErrorConsumer INSTANCE = new ServiceErrorConsumer();

    private ServiceErrorConsumer() {
        // do nothing
    }

    public static b_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public void a(final Object value) {
        BaseActivity.onServiceCallError((Throwable)value);
    }
}
