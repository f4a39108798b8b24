/*
 * Support Fragment base with the same presenter handling as the activity version. Each lifecycle
 * callback calls super, then the PresenterLifecycleDelegate, which creates the presenter in
 * onCreate, attaches and detaches the fragment as view in onResume and onPause, and destroys the
 * presenter in onDestroy.
 */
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

    private final PresenterLifecycleDelegate<P> delegate = new PresenterLifecycleDelegate<>(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return delegate.getPresenterFactory();
    }

    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        delegate.setPresenterFactory(presenterFactory);
    }

    @Override
    public P getPresenter() {
        return delegate.getPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter belongs to this fragment instance and ends with it.
        delegate.onDestroy();
    }
}
