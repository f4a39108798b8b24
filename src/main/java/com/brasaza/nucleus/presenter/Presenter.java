/*
 * Keeps the view that a presenter is attached to and turns four public final lifecycle calls into
 * overridable hooks. dropView clears the view without calling any hook, so getView returns null
 * from dropView until the next takeView.
 */
package com.brasaza.nucleus.presenter;

import android.os.Bundle;

/**
 * Presenter基类：保存当前附着的View，并管理生命周期
 */
public class Presenter<View> {

    private View view;

    /**
     * Presenter创建时调用
     */
    protected void onCreate(Bundle savedState) {
    }

    protected void onTakeView(View view) {
    }

    protected void onDestroy() {
    }

    /**
     * 返回当前附着的View，未附着时为null
     */
    public View getView() {
        return view;
    }

    public final void create(Bundle savedState) {
        onCreate(savedState);
    }

    public final void takeView(View view) {
        // The view is stored before onTakeView runs, so getView already returns it inside the
        // hook.
        this.view = view;
        onTakeView(view);
    }

    public final void dropView() {
        view = null;
    }

    public final void destroy() {
        onDestroy();
    }
}
