/*
 * An Rx Action that hides the loading dialog of the BaseActivity given as context. The context
 * must be a BaseActivity, or the cast throws ClassCastException.
 */
package com.brasaza.retrofit.functions;

import android.content.Context;

import com.brasaza.base.BaseActivity;

import io.reactivex.functions.Action;

/**
 * 请求结束（完成、出错或取消）时关闭加载对话框
 */
public class FinallyAction implements Action {

    private final Context context;

    public FinallyAction(Context context) {
        this.context = context;
    }

    @Override
    public void run() throws Exception {
        BaseActivity<?> activity = (BaseActivity<?>) context;
        // Posted with runOnUiThread because the action may run on a background thread. The empty
        // message and null disposable go with the hide call.
        activity.runOnUiThread(() -> activity.showProgressDialog(false, "", false, null));
    }
}
