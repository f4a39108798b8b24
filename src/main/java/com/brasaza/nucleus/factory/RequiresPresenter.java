package com.brasaza.nucleus.factory;

import com.brasaza.nucleus.presenter.Presenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Presenter注解
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {

    /**
     * 具体的Presenter
     *
     * @return 返回Presenter
     */
    Class<? extends Presenter> value();
}
