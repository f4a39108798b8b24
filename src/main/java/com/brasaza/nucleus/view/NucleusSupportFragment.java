package com.brasaza.nucleus.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brasaza.nucleus.factory.PresenterFactory;
import com.brasaza.nucleus.presenter.Presenter;

/**
 * 持有Presenter的Fragment：Presenter由@RequiresPresenter创建，
 * onResume时附着View，onPause时解除，onDestroy时销毁Presenter
 */
public class NucleusSupportFragment<P extends Presenter> extends Fragment implements ViewWithPresenter<P> {

    private PresenterFactory<P> presenterFactory = () -> NucleusAppCompatActivity.createFromAnnotation(this);
    private P presenter;
    private Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
    public void onResume() {
        super.onResume();
        getPresenter().takeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().dropView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPresenter().destroy();
    }
}
