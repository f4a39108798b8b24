package com.github.elleria.zixuetang.common.utilcode.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * The backend sends line breaks as the two characters "\n"; they are turned into real line
     * breaks. null gives "".
     */
    public static String replaceN(String s) {
        return s == null ? "" : s.replace("\\n", "\n");
    }
}
