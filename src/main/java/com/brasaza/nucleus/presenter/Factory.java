/*
 * A generic one-method factory that supplies a value of type T.
 */
package com.brasaza.nucleus.presenter;

/**
 * 创建实例工厂
 */
public interface Factory<T> {
    T create();
}
