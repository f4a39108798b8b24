/*
 * Adds the same filtering and threading as the common transformer, and hooks each subscription. On
 * subscribe, OnSubscribeConsumer receives the context, a message and a cancelable flag. When the
 * stream completes, errors or is disposed, FinallyAction runs with the context.
 */
package com.github.elleria.zixuetang.utils.net;

import android.content.Context;
import android.text.TextUtils;

import com.brasaza.response.BaseRes;
import com.brasaza.retrofit.functions.BaseFilterPredicate;
import com.brasaza.retrofit.functions.FinallyAction;
import com.brasaza.retrofit.functions.OnSubscribeConsumer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoadingTransformer<T extends BaseRes> implements ObservableTransformer<T, T> {
    private final Context context;
    private String msg;
    /**
     * Boxed and passed on exactly as given, so a null reaches OnSubscribeConsumer unchanged.
     */
    private Boolean cancelable;

    public LoadingTransformer(Context context, String msg) {
        // Defaults cancelable to true.
        this(context, msg, true);
    }

    public LoadingTransformer(Context context, String msg, Boolean cancelable) {
        this.context = context;
        this.msg = msg;
        this.cancelable = cancelable;
    }


    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // doOnSubscribe sits below subscribeOn, so its consumer runs on the thread that calls
        // subscribe, not on io. A null or empty msg falls back to the built-in default text.
        // doFinally fires once on completion, error or disposal, so it also runs when the request
        // is cancelled.
        return
                upstream.filter(new BaseFilterPredicate<>(context))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new OnSubscribeConsumer(context, TextUtils.isEmpty(msg) ? "加载中" : msg, cancelable))
                        .doFinally(new FinallyAction(context));
    }
}
