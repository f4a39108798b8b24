package com.github.elleria.zixuetang.common.utilcode.utillib.rxjava;

import io.reactivex.ObservableOnSubscribe;

/**
 * An ObservableOnSubscribe that carries the value it works on.
 */
public abstract class OnSubscribeCall<T> implements ObservableOnSubscribe<T> {

    private final T t;

    public OnSubscribeCall(T t) {
        this.t = t;
    }

    public T getT() {
        return t;
    }
}
