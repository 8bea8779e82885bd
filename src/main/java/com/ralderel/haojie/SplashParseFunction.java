package com.ralderel.haojie;

import a.c.e;

/**
 * Stateless singleton mapping a String to resolveTargetActivity's result; non-String input throws.
 */
final class SplashParseFunction implements e {
    private static final SplashParseFunction INSTANCE = new SplashParseFunction();

    private SplashParseFunction() {
        // do nothing
    }

    public static e getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(final Object object) {
        return SplashActivity.resolveTargetActivity((String)object);
    }
}
