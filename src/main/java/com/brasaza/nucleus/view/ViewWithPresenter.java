package com.brasaza.nucleus.view;

import com.brasaza.nucleus.factory.PresenterFactory;
import com.brasaza.nucleus.presenter.Presenter;

/**
 * 定义试图获取Presenter的方法
 */
public interface ViewWithPresenter<P extends Presenter> {

    /**
     * 获取Presenter工厂
     *
     * @return 返回Presenter工厂
     */
    PresenterFactory<P> getPresenterFactory();

    /**
     * 设置Presenter工厂
     *
     * @param presenterFactory 具体的Presenter工厂
     */
    public void setPresenterFactory(PresenterFactory<P> presenterFactory);

    /**
     * 返回具体的Presenter
     *
     * @return 返回Presenter
     */
    P getPresenter();
}
