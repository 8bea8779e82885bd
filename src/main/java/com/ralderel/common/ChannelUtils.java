/*
 * Reads the channel name from the application's manifest meta-data, and falls back to the caller's
 * default when the entry is missing or empty.
 */
package com.ralderel.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ChannelUtils {

    /**
     * The application's "UMENG_CHANNEL" meta-data, or defaultChannel when it is not set.
     */
    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // The value is read as an Object because a meta-data value written as a number
                // comes back as an Integer rather than a String; toString covers both.
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // our own package is always found
        }
        return defaultChannel;
    }
}
