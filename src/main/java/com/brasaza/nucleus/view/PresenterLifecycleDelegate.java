/*
 * Creates one presenter per delegate, lazily and only once, and drives its lifecycle. The factory
 * defaults to instantiating the class named by the owner's @RequiresPresenter and can be replaced.
 * onCreate must run first so that the saved state reaches presenter.create. After that, onResume,
 * onPause and onDestroy each reuse the same instance.
 */
package com.brasaza.nucleus.view;

import android.os.Bundle;

import com.brasaza.nucleus.factory.PresenterFactory;
import com.brasaza.nucleus.factory.RequiresPresenter;
import com.brasaza.nucleus.presenter.Presenter;

/**
 * Activity和Fragment共用的Presenter管理：Presenter由@RequiresPresenter创建，
 * onResume时附着View，onPause时解除，onDestroy时销毁
 */
final class PresenterLifecycleDelegate<P extends Presenter> {

    private PresenterFactory<P> presenterFactory;
    private P presenter;
    private Bundle savedState;

    @SuppressWarnings("unchecked")
    PresenterLifecycleDelegate(Object view) {
        // The annotation is read when the factory runs, not when the delegate is built. If the
        // owner's class lacks @RequiresPresenter, getAnnotation returns null and value() throws
        // NullPointerException. newInstance needs an accessible no-argument constructor, and its
        // reflective failures are rethrown unchecked.
        presenterFactory = () -> {
            try {
                return (P) view.getClass().getAnnotation(RequiresPresenter.class).value().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        };
    }

    PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }

    void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    /**
     * 首次调用时创建Presenter并调用其onCreate
     */
    P getPresenter() {
        // A presenter is created only when the field is null. The saved state therefore reaches
        // only the first creation, and later calls return the same instance.
        if (presenter == null) {
            presenter = presenterFactory.createPresenter();
            presenter.create(savedState);
        }
        return presenter;
    }

    void onCreate(Bundle savedInstanceState) {
        // Stored before getPresenter so that create receives it. Reversing these two lines would
        // pass null.
        savedState = savedInstanceState;
        getPresenter();
    }

    @SuppressWarnings("unchecked")
    void onResume(Object view) {
        // Presenter is used raw here, so takeView accepts any Object without a type check.
        getPresenter().takeView(view);
    }

    void onPause() {
        getPresenter().dropView();
    }

    void onDestroy() {
        getPresenter().destroy();
    }
}
