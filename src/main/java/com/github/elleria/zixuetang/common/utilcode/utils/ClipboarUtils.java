/*
 * Copies text to the system clipboard and reads text back from it. Each call fetches the clipboard
 * service from the context that Utils.getApp() returns, so no state is kept between calls.
 */
package com.github.elleria.zixuetang.common.utilcode.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboarUtils {
    public static void copyToClipboar(String content) {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", content);
        cm.setPrimaryClip(mClipData);
    }

    public static String getClipboar() {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cm.getPrimaryClip();

        // An empty clipboard yields null. Only the first item is read, and an item without text
        // also yields null.
        if (null != clipData && clipData.getItemCount() > 0) {
            CharSequence text = clipData.getItemAt(0).getText();
            return text == null ? null : text.toString();
        }
        return null;
    }
}
