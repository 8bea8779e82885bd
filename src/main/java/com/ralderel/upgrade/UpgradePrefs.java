/*
 * Stores upgrade state in its own "upgrade_checker" preferences file, with each key prefixed by
 * the app name so several names can share the file. A name that was never checked reads as time 0,
 * and this class only ever sets the force flag to true.
 */
package com.ralderel.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per app name: when the last upgrade check ran, and whether a forced update was announced.
 */
final class UpgradePrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("upgrade_checker", Context.MODE_PRIVATE);
    }

    static long getLastCheckTime(Context context, String appName) {
        return prefs(context).getLong(appName + "_last_check_time", 0L);
    }

    static void saveLastCheckTime(Context context, String appName, long time) {
        prefs(context).edit().putLong(appName + "_last_check_time", time).apply();
    }

    static void setForceUpdate(Context context, String appName) {
        prefs(context).edit().putBoolean(appName + "_force_update", true).apply();
    }
}
