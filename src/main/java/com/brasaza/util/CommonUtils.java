/*
 * Static helpers for the screen width in pixels, a short toast, and dp-to-pixel conversion.
 */
package com.brasaza.util;

import android.content.Context;
import android.widget.Toast;

public class CommonUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static float dpToPx(Context context, int dp) {
        // Not rounded: 16 dp at density 2.0 gives 32.0, and at 1.5 gives 24.0.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
