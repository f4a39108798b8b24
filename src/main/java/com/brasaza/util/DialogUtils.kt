/*
 * Shows an AlertDialog and reshapes its window into a top, bottom or centred panel that displays a
 * layout supplied by the caller. Each method calls show() before touching the window, then sets
 * gravity and content view. Most variants also set size, background, animation and cancel
 * behaviour. Five methods hand back the Window so the caller can look up views in the inflated
 * layout; it is null when the dialog has no window, and then only the show and cancel settings
 * apply. creatBottomShareDialog instead creates the dialog itself and returns it.
 */
package com.brasaza.util

import android.content.Context
import android.support.annotation.LayoutRes
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.brasaza.R

object DialogUtils {

    /**
     * A colour resource id, applied through setBackgroundDrawableResource to replace the dialog's
     * default background in the variants that set one.
     */
    private val DEFAULT_BACKGROUND_COLOR = R.color.black_12

    //--------------------------------------Dialog------------------------------------------
    fun creatTopDialog(context: Context, alertDialog: AlertDialog, layOut: Int): Window? {
        // show() must come first: the dialog installs its own layout when it is first shown, so a
        // setContentView made earlier would be overwritten, while one made afterwards replaces
        // that layout.
        alertDialog.show()
        alertDialog.setCancelable(true)
        val window = alertDialog.window
        if (window != null) {
            window.setGravity(Gravity.TOP)
            window.setContentView(layOut)
            // Clearing this flag lets the soft keyboard open for text fields in the custom layout.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            // The edited attributes take effect only when assigned back to window.attributes at
            // the end; here both dimensions fill the screen.
            val layoutParams = window.attributes

            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            window.setBackgroundDrawableResource(DEFAULT_BACKGROUND_COLOR)
            // Removes the decor view's padding so the layout reaches the window edges.
            window.decorView.setPadding(0, 0, 0, 0)
            window.attributes = layoutParams
        }
        return window
    }

    //--------------------------------------Dialog------------------------------------------
    fun creatTopMyDialog(context: Context, alertDialog: AlertDialog, layOut: Int): Window? {
        alertDialog.show()
        alertDialog.setCancelable(true)
        val window = alertDialog.window
        if (window != null) {
            // Only position and content change here; size and background stay as the dialog theme
            // provides them.
            window.setGravity(Gravity.TOP)
            window.setContentView(layOut)
        }
        return window
    }

    //--------------------------------------底部Dialog-------------------------------------
    fun creatBottomDialog(context: Context, alertDialog: AlertDialog, layOut: Int): Window? {
        alertDialog.show()
        alertDialog.setCancelable(true)
        val window = alertDialog.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setContentView(layOut)
            // This bottom dialog fills the full height.
            window.setLayout(CommonUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT)
            // setWindowAnimations takes a style resource holding the window's enter and exit
            // animations.
            window.setWindowAnimations(R.style.dialog_anim)
            window.setBackgroundDrawableResource(DEFAULT_BACKGROUND_COLOR)
        }
        return window
    }


    //--------------------------------------居中Dialog--------------------------------------
    fun creatCenterDialog(context: Context, alertDialog: AlertDialog, @LayoutRes layOut: Int): Window? {
        alertDialog.show()
        alertDialog.setCancelable(true)
        // Both a back press and a touch outside dismiss this dialog.
        alertDialog.setCanceledOnTouchOutside(true)
        val window = alertDialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.setContentView(layOut)
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            window.setLayout(CommonUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT)
            window.setBackgroundDrawableResource(DEFAULT_BACKGROUND_COLOR)
        }
        return window
    }

    //--------------------------------------居中Dialog--------------------------------------
    fun creatCenterDialogNOCance(context: Context, alertDialog: AlertDialog, @LayoutRes layOut: Int): Window? {
        alertDialog.show()
        // Neither a back press nor an outside touch closes this dialog, so something in the
        // caller's layout has to dismiss it.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        val window = alertDialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            window.setContentView(layOut)
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            window.setLayout(CommonUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT)
            window.setBackgroundDrawableResource(DEFAULT_BACKGROUND_COLOR)
        }
        return window
    }

    //--------------------------------------分享Dialog-------------------------------------
    fun creatBottomShareDialog(context: Context, layOut: Int): AlertDialog {
        // Height wraps the content here, unlike the variants that fill the full height.
        val alertDialog = AlertDialog.Builder(context).create()
        alertDialog.show()
        alertDialog.setCancelable(true)
        alertDialog.setCanceledOnTouchOutside(true)
        val window = alertDialog.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setContentView(layOut)
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            window.setLayout(CommonUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setWindowAnimations(R.style.dialog_anim)
            window.setBackgroundDrawableResource(DEFAULT_BACKGROUND_COLOR)
        }
        return alertDialog
    }
}
