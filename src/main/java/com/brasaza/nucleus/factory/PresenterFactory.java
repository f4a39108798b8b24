/*
 * A factory interface whose one method returns a presenter of type P.
 */
package com.brasaza.nucleus.factory;

import com.brasaza.nucleus.presenter.Presenter;

public interface PresenterFactory<P extends Presenter> {
  P createPresenter();
}
