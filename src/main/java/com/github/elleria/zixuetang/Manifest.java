/*
 * Holds permission names as string constants in the nested permission class, so code can refer to
 * each one by field name instead of repeating its literal.
 */
package com.github.elleria.zixuetang;

public final class  Manifest {
    public static final class  permission {
        public static final String MESSAGE = "com.github.elleria.zixuetang.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.github.elleria.zixuetang.permission.MIPUSH_RECEIVE";
        public static final String C2D_MESSAGE = "com.github.elleria.zixuetang.permission.C2D_MESSAGE";
        public static final String PROCESS_PUSH_MSG = "com.github.elleria.zixuetang.permission.PROCESS_PUSH_MSG";
        public static final String zixuetang = "getui.permission.GetuiService.com.github.elleria.zixuetang";
    }
}
