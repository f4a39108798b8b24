/*
 * Writes an error-level log line tagged with the given class's simple name.
 */
package com.github.elleria.zixuetang.common.utilcode.utils;

import android.util.Log;

/**
 * 日志工具，以调用类的简名作标签
 */
public class LogUtils {

    public static void e(Class<?> cls, String msg) {
        Log.e(cls.getSimpleName(), msg);
    }
}
