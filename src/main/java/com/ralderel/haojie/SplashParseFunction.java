/*
 * A stateless map step with one shared instance. It turns a String into whatever the static
 * resolveTargetActivity returns for it.
 */
package com.ralderel.haojie;

import rx.functions.Func1;

final class SplashParseFunction implements Func1 {
    private static final SplashParseFunction INSTANCE = new SplashParseFunction();

    private SplashParseFunction() {
        // do nothing
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(final Object object) {
        return SplashActivity.resolveTargetActivity((String)object);
    }
}
