/*
 * Reads and writes strings and booleans in one private shared-preferences file named hebaodan,
 * looked up through the given context on every call.
 */
package com.torderel.hebaodan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置的读写
 */
public class PreferenceUtils {

    private static final String PREFERENCE_NAME = "hebaodan";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void put(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
