// Stands in for RxTool's RxSPTool (not served by any registry here): values kept in one SharedPreferences file.
package com.vondear.rxtool;

import android.content.Context;
import android.content.SharedPreferences;

public class RxSPTool {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("rx_sp", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** "" when the key is absent. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** -1 when the key is absent. */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, -1);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
