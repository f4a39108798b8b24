/*
 * Applies shared handling to network calls that return BaseRes. Pass it to compose so every call
 * gets the same filtering and threading.
 */
package com.github.elleria.zixuetang.utils.net;

import android.content.Context;

import com.brasaza.response.BaseRes;
import com.brasaza.retrofit.functions.BaseFilterPredicate;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Filters through BaseFilterPredicate, subscribes on the io scheduler and delivers results on the
 * main thread.
 */
public class CommonNetTransformer<T> implements ObservableTransformer<BaseRes<T>, BaseRes<T>> {
    /**
     * Handed to a new BaseFilterPredicate on each apply.
     */
    private final Context context;

    public CommonNetTransformer(Context context) {
        this.context = context;
    }


    @Override
    public ObservableSource<BaseRes<T>> apply(Observable<BaseRes<T>> upstream) {
        // subscribeOn moves the upstream work and the filter onto io. observeOn affects only what
        // follows it, so subscribers receive items on the main thread.
        return
                upstream.filter(new BaseFilterPredicate<>(context))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
    }
}
