/*
 * Wraps one private SharedPreferences file, "app_preferences", in static getters and setters. Any
 * Context of the app therefore reads and writes the same values, and a value put from one activity
 * is seen by the next.
 */
package com.evnobex.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one SharedPreferences file, always with the key first
 * and the context last.
 */
public class AppPreferences {

    private static SharedPreferences getPreferences(Context context) {
        // Every method goes through this file name, so changing it would hide each setting already
        // saved.
        return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        // apply() writes to disk in the background, but the new value is in memory at once, so a
        // get right after a put sees it.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue, Context context) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        getPreferences(context).edit().putString(key, value).apply();
    }
}
