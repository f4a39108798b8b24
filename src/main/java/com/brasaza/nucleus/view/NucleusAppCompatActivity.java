package com.brasaza.nucleus.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brasaza.nucleus.factory.PresenterFactory;
import com.brasaza.nucleus.factory.RequiresPresenter;
import com.brasaza.nucleus.presenter.Presenter;

/**
 * 持有Presenter的Activity：Presenter由@RequiresPresenter创建，
 * onResume时附着View，onPause时解除，Activity销毁时销毁Presenter
 */
public class NucleusAppCompatActivity<P extends Presenter> extends AppCompatActivity implements ViewWithPresenter<P> {

    private PresenterFactory<P> presenterFactory = () -> createFromAnnotation(this);
    private P presenter;
    private Bundle savedState;

    @SuppressWarnings("unchecked")
    static <P extends Presenter> P createFromAnnotation(Object view) {
        try {
            return (P) view.getClass().getAnnotation(RequiresPresenter.class).value().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        getPresenter();
    }

    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }

    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    @Override
    public P getPresenter() {
        if (presenter == null) {
            presenter = presenterFactory.createPresenter();
            presenter.create(savedState);
        }
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onResume() {
        super.onResume();
        getPresenter().takeView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().dropView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().destroy();
    }
}
