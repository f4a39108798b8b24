/*
 * One-method callback handing a single result of type T to the caller.
 */
package com.github.elleria.zixuetang.common.utilcode.callback;

public interface TCallback<T> {
    /**
     * 正常回调
     */

    void callback(T t);

}
