/*
 * Reads and writes the app's private preferences file, which sp opens again on each call, storing
 * each value under its own type.
 */
package com.dalmetor.pda.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, under the key names of SPKeys.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "dalmetorPda";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Saves a String, Boolean, Integer or Long under its own type.
     */
    public static void put(Context context, String key, Object value) {
        // The type checks run in order, and any value that is not a Boolean, Integer or Long goes
        // to the String branch, so other types such as Float fail the cast. A null value also
        // reaches it, and putString with null removes the key.
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory store at once and writes the file in the background, so a
        // read made right afterwards already sees the new value.
        editor.apply();
    }

    public static String getStringValues(Context context, String key) {
        return sp(context).getString(key, null);
    }

    public static Boolean getBooleanValues(Context context, String key) {
        // Missing keys read as null for strings, false for booleans and 0 for longs; only
        // getIntValues takes the default from the caller.
        return sp(context).getBoolean(key, false);
    }

    public static int getIntValues(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static Long getLongValues(Context context, String key) {
        return sp(context).getLong(key, 0L);
    }
}
