/*
 * Activity base that forwards its lifecycle to a PresenterLifecycleDelegate. onCreate makes the
 * presenter with the saved state, onResume attaches this activity as its view, onPause detaches
 * it, and onDestroy destroys it. Each callback runs the platform's super method before the
 * delegate.
 */
package com.brasaza.nucleus.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brasaza.nucleus.factory.PresenterFactory;
import com.brasaza.nucleus.presenter.Presenter;

/**
 * 持有Presenter的Activity：Presenter由@RequiresPresenter创建，
 * onResume时附着View，onPause时解除，Activity销毁时销毁Presenter
 */
public class NucleusAppCompatActivity<P extends Presenter> extends AppCompatActivity implements ViewWithPresenter<P> {

    /**
     * Built in the field initializer, so it exists before onCreate. A factory set with
     * setPresenterFactory only takes effect if it is set before onCreate, because onCreate already
     * creates the presenter.
     */
    private final PresenterLifecycleDelegate<P> delegate = new PresenterLifecycleDelegate<>(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
    protected void onResume() {
        super.onResume();
        delegate.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every destroy ends the presenter. A recreated activity gets a new delegate and so a new
        // presenter.
        delegate.onDestroy();
    }
}
