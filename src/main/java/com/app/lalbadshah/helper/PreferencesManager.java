/*
 * Reads and writes one private SharedPreferences file, "AppPreferences", through static string and
 * boolean accessors keyed by name. A string key never written reads as "" and a boolean as false,
 * so a fresh install reads as logged out. Setters use apply, so the new value is visible in memory
 * at once and reaches disk in the background.
 */
package com.app.lalbadshah.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, such as the login flag, the balance and the current game id.
 */
public class PreferencesManager {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
    }

    public static String getPreferenceByKey(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setPreferenceByKey(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getPreferenceBooleanByKey(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setPreferenceBooleanByKey(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
