/*
 * Returns the device's ANDROID_ID, read once and then served from a static cache.
 */
package com.ralderel.haojie;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdHelper {

    private static String cachedAndroidId;

    public static String getDeviceId(Context context) {
        if (cachedAndroidId != null) {
            return cachedAndroidId;
        }
        try {
            cachedAndroidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // A null setting is stored as an empty string, so later calls use the cache and do not
            // query again.
            if (cachedAndroidId == null) {
                cachedAndroidId = "";
            }
            return cachedAndroidId;
        } catch (Exception e) {
            // If the read fails, the cache stays null and null is returned, so the next call tries
            // again.
            AppLog.error(e);
        }
        return cachedAndroidId;
    }
}
