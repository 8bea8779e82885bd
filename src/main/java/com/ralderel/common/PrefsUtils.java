/*
 * Wraps one private SharedPreferences file whose name comes from the static prefsName, so once
 * that field is set, every call reads and writes the same file.
 */
package com.ralderel.common;

import rx.Observable;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the app's one SharedPreferences file, named by prefsName.
 */
public class PrefsUtils {

    /**
     * Set by HaojieApplication before any other use.
     */
    public static String prefsName;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString made right afterwards already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void remove(Context context, String... keys) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * The stored value as an observable, "" when missing.
     */
    public static Observable<String> observe(Context context, String key) {
        // The value is read when observe is called, because it is an argument to just; later
        // changes are never emitted.
        return Observable.just(getString(context, key, ""));
    }
}
