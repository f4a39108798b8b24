/*
 * Filters a reactive stream, passing on only items that are neither null nor an empty List. When
 * it rejects an item, it finishes the activity it was built with, on the UI thread.
 */
package com.brasaza.retrofit.functions;

import android.content.Context;

import com.brasaza.base.BaseActivity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;

import java.util.List;

/**
 * 过滤返回内容为空的请求
 *
 * 该类型于activity绑定，若未正确设置context，会造成内存泄漏
 *
 */
public class ContentPredicate implements Predicate<Object> {

    // 当前界面
    private Context context;

    public ContentPredicate(Context context) {
        this.context = context;
    }

    @Override
    public boolean test(@NonNull Object o) throws Exception {
        boolean isNext = true;
        if (null == o) {
            // 返回内容为空，isNext为false，不进行后续操作
            isNext = false;
        } else {
            // Only List results are checked for emptiness; any other non-null object passes.
            if (o instanceof List) {
                if (((List) o).isEmpty()) {
                    // 返回内容为一个空数组，isNext为false，不进行后续操作
                    isNext = false;
                }
            }
        }
        if (!isNext) {
            if (context != null) {
                // The cast assumes the context is a BaseActivity; any other Context type throws
                // ClassCastException here.
                BaseActivity activity = (BaseActivity) context;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }
        }
        return isNext;
    }
}
