package com.github.elleria.zixuetang.common.utilcode.utillib.rxjava;

/**
 * An IO step followed by a UI step, as RxjavaUtils.executeRxTask runs them.
 */
public abstract class CommonRxTask<T> implements IOTask<T>, UITask<T> {
}
