/*
 * Builds a PopupWindow around a given view that wraps or fills its width and height. The popup is
 * focusable and marked outside-touchable; it is only created here, and the caller decides where to
 * show it.
 */
package com.brasaza.util

import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow

object PopUtil {

    fun showPop(view: View): PopupWindow {
        return showPop(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    fun showFullWidthPop(view: View): PopupWindow {
        return showPop(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    fun showFullScreenPop(view: View): PopupWindow {
        return showPop(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
    }

    private fun showPop(view: View, width: Int, height: Int): PopupWindow {
        val pop = PopupWindow(view, width, height)
        pop.isFocusable = true
        pop.isOutsideTouchable = true
        return pop
    }
}
