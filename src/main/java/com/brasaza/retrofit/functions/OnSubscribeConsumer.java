/*
 * On subscription, shows the BaseActivity's loading dialog with the given message and cancelable
 * flag. The context must be a BaseActivity, or the cast throws ClassCastException.
 */
package com.brasaza.retrofit.functions;

import android.content.Context;

import com.brasaza.base.BaseActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 订阅时显示加载对话框，对话框关闭时取消请求
 */
public class OnSubscribeConsumer implements Consumer<Disposable> {

    private final Context context;
    private final String msg;
    private final Boolean cancelable;

    public OnSubscribeConsumer(Context context, String msg, Boolean cancelable) {
        this.context = context;
        this.msg = msg;
        this.cancelable = cancelable;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        BaseActivity<?> activity = (BaseActivity<?>) context;
        // The Disposable from the subscription is handed to the dialog. The call is posted to the
        // UI thread because onSubscribe may run off it.
        activity.runOnUiThread(() -> activity.showProgressDialog(true, msg, cancelable, disposable));
    }
}
