/*
 * Forwards messages to android.util.Log at debug, info or error level, each in one form with the
 * fixed tag and one with a tag given by the caller.
 */
package com.brasaza.util

import android.util.Log

/**
 * 描述 : 日志打印工具类
 */

object LogUtil {
    /**
     * Every method logs only while DEBUG is true; the single-argument forms use TAG.
     */
    private var TAG = "LXT"
    private var DEBUG = true

    fun debug(msg: String) {
        if (DEBUG) {
            Log.d(TAG, msg)
        }
    }

    fun debug(tag: String, msg: String) {
        if (DEBUG) {
            Log.d(tag, msg)
        }
    }

    fun info(msg: String) {
        if (DEBUG) {
            Log.i(TAG, msg)
        }
    }

    fun info(tag: String, msg: String) {
        if (DEBUG) {
            Log.i(tag, msg)
        }
    }

    fun error(error: String) {
        if (DEBUG) {
            Log.e(TAG, error)
        }
    }

    fun error(tag: String, error: String) {
        if (DEBUG) {
            Log.e(tag, error)
        }
    }
}
