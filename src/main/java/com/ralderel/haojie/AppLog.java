package com.ralderel.haojie;

// Logging is a no-op.
public class AppLog {
    /**
     * Always returns 0 and discards its argument; nothing is written.
     */
    public static int info(String s) {
        return 0;
    }

    public static int error(Throwable e) {
        return 0;
    }
}
