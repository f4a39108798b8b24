/*
 * Reads and writes string values in one private SharedPreferences file. Each call fetches the
 * preferences object again through the context.
 */
package com.brasaza.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, never null.
        return sp(context).getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        // apply writes to disk asynchronously, but reads through the same preferences see the new
        // value at once.
        sp(context).edit().putString(key, value).apply();
    }
}
