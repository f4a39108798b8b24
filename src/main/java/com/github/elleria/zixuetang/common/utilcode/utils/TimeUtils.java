package com.github.elleria.zixuetang.common.utilcode.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    public static final String FORMAT_YMD = "yyyy-MM-dd";

    /**
     * Formats epoch milliseconds in the device's time zone with the given pattern.
     */
    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
