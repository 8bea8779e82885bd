// Stand-in for the analytics SDK's agent class (shrunk to com.b.a.b_2) that the app starts and tells
// about page resumes and pauses. The SDK is a hosted service that is not rebuilt here: this
// stand-in only remembers its configuration, its switch and the page that is currently resumed.
package com.b.a;

import android.content.Context;

public final class b_2 {
    private static b_3 config;
    private static boolean enabled;
    private static String resumedPage;

    // start with a configuration
    public static synchronized void a(b_3 configuration) {
        config = configuration;
    }

    // the SDK's on/off switch
    public static synchronized void a(boolean on) {
        enabled = on;
    }

    // page resumed
    public static synchronized void b(Context context) {
        resumedPage = context.getClass().getName();
    }

    // page paused
    public static synchronized void a(Context context) {
        if (context.getClass().getName().equals(resumedPage)) {
            resumedPage = null;
        }
    }

    /**
     * The configuration: application context, app key and channel.
     */
    public static final class b_3 {
        final Context context;
        final String appKey;
        final String channel;

        public b_3(Context context, String appKey, String channel) {
            this.context = context;
            this.appKey = appKey;
            this.channel = channel;
        }
    }
}
