/*
 * Gives the keys and numeric codes for a user's registration status.
 */
package com.github.elleria.zixuetang.constants;

public interface UserInfoConst {

    String STATUS = "status";
    String TOKEN = "token";
    /**
     * These are boxed Integers, so compare them with equals or by unboxing, not by reference.
     */
    Integer REGISTERED_NO_INFO = 0;
    Integer HAS_INFO = 1;
    Integer NEED_PHONE_NUM = 2;
}
