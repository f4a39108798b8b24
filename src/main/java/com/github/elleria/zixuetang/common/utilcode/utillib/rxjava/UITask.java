package com.github.elleria.zixuetang.common.utilcode.utillib.rxjava;

/**
 * Work that RxjavaUtils runs on the main thread.
 */
public interface UITask<T> {
    void doInUIThread();
}
