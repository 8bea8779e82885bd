// Stand-in for the analytics SDK's agent class (shrunk to com.b.a.b_2) that the app starts and tells
// about page resumes and pauses. The SDK is a hosted service that is not rebuilt here: this
// stand-in is a no-op.
package com.b.a;

import android.content.Context;

public final class b_2 {
    // start with a configuration
    public static void a(b_3 configuration) {
    }

    // the SDK's on/off switch
    public static void a(boolean on) {
    }

    // page resumed
    public static void b(Context context) {
    }

    // page paused
    public static void a(Context context) {
    }

    /**
     * The configuration: application context, app key and channel.
     */
    public static final class b_3 {
        public b_3(Context context, String appKey, String channel) {
        }
    }
}
