/*
 * Reports whether Global's build-type constant is "release"; as that constant stands,
 * isBuildRelease returns true.
 */
package com.github.elleria.zixuetang.common.utilcode.business;

/**
 * 功能测试帮助
 */

public class TestUtils {

    /**
     * 判断是否是release模式
     */
    public static boolean isBuildRelease() {
        if (Global.BUILD_TYPE.equals("release")) {
            return true;
        } else {
            return false;
        }
    }
}
