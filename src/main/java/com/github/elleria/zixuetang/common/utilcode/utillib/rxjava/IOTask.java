package com.github.elleria.zixuetang.common.utilcode.utillib.rxjava;

/**
 * Work that RxjavaUtils runs on an IO thread.
 */
public interface IOTask<T> {
    void doInIOThread();
}
