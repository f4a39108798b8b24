/*
 * Null-or-empty checks for strings, collections and maps.
 */
package com.github.elleria.zixuetang.common.utilcode.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 判空工具
 */
public class EmptyUtils {

    /**
     * True for null, and for an empty CharSequence, Collection or Map.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        // Any CharSequence counts, including StringBuilder. Only length matters, so " " is not
        // empty.
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        // Every other type, arrays included, is never empty: new int[0] returns false.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
