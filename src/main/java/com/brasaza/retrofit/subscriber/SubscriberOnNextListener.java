/*
 * Generic callback that hands a single value of type T to the caller.
 */
package com.brasaza.retrofit.subscriber;

/**
 * 调用者自己对请求数据进行处理
 */

public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
