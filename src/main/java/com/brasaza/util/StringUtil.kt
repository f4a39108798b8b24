/*
 * Reports whether text is non-empty, showing the given toast text when it is empty.
 */
package com.brasaza.util

import android.content.Context
import android.text.TextUtils

object StringUtil {

    fun notEmpty(context: Context, msg: String, toast: String): Boolean {
        if (TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(context, toast)
            return false
        }
        return true
    }
}
