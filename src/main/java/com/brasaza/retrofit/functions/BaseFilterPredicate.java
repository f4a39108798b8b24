/*
 * Rx predicate that passes any non-null response, whatever its code. A null response posts a toast
 * to the UI thread and, when finishOnError is set, also posts finish. The context must be an
 * Activity for that path.
 */
package com.brasaza.retrofit.functions;

import android.app.Activity;
import android.content.Context;

import com.brasaza.response.BaseRes;
import com.vondear.rxtool.view.RxToast;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;

public class BaseFilterPredicate<R extends BaseRes> implements Predicate<R> {

    // 结果码定义
    private Integer UN_LOGIN = 501;
    private Integer UN_SUCESS = 200;
    private Integer NO_REGIST = 100;
    private Context context;

    // 出现异常后，activity是否finish
    private boolean finishOnError;

    /**
     * finishOnError keeps its default of false here, so a null response only shows the toast.
     */
    public BaseFilterPredicate(Context context) {
        this.context = context;
    }

    public BaseFilterPredicate(Context context, boolean finishOnError) {
        this.context = context;
        this.finishOnError = finishOnError;
    }

    @Override
    public boolean test(@NonNull R r) throws Exception {
        boolean isNext = false;
        if (null != r) {
            isNext = true;
        }else{
            ((Activity) context).runOnUiThread(() -> {
                RxToast.showToast("请求异常");
            });
            // The toast and the finish are both posted to the UI thread in this order, so the
            // toast is queued first.
            this.stop();
        }
        return isNext;
    }

    private void stop() {
        if (finishOnError) {
            ((Activity) context).runOnUiThread(() -> {
                ((Activity) context).finish();
            });
        }
    }
}
