/*
 * Runs work on background and main threads with RxJava 2 schedulers. The doIn* helpers post one
 * task callback straight to the Android main thread or to a private IoScheduler, with an optional
 * delay. executeRxTaskDelay chains a two-step task: it can show a loading dialog at once, runs
 * doInIOThread on the io scheduler, waits the delay, then runs doInUIThread on the main thread,
 * and closes the dialog whether the UI or the IO step failed.
 */
package com.github.elleria.zixuetang.common.utilcode.utillib.rxjava;

import android.app.Activity;
import android.util.Log;

import com.github.elleria.zixuetang.common.utilcode.loading.LoadingUtils;
import com.github.elleria.zixuetang.common.utilcode.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * RxjavaUtils
 */

public final class RxjavaUtils {

    /**
     * A separate IoScheduler instance with its own workers, used only by doInIOThreadDelay;
     * executeRxTaskDelay uses the shared Schedulers.io() instead.
     */
    private static final Scheduler DEFAULT_IO_SCHEDULER = new IoScheduler();

    public static <T> void doInUIThread(final UITask<T> uiTask) {
        doInUIThreadDelay(uiTask, 0, TimeUnit.MILLISECONDS);
    }

    /**
     * A delay of 0 runs the task on a later turn of the main thread, not inside this call.
     */
    public static <T> void doInUIThreadDelay(final UITask<T> uiTask, long delayTime, TimeUnit timeUnit) {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                uiTask.doInUIThread();
            }
        }, delayTime, timeUnit);
    }

    public static <T> void doInIOThread(final IOTask<T> ioTask) {
        doInIOThreadDelay(ioTask, 0, TimeUnit.MILLISECONDS);
    }

    public static <T> void doInIOThreadDelay(final IOTask<T> ioTask, long delayTime, TimeUnit timeUnit) {
        DEFAULT_IO_SCHEDULER.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                ioTask.doInIOThread();
            }
        }, delayTime, timeUnit);
    }

    public static <T> void executeRxTask(Activity activity, boolean isShowLoading, CommonRxTask<T> t) {
        executeRxTaskDelay(activity, isShowLoading, t, 0, TimeUnit.MILLISECONDS);
    }

    /**
     * Without an activity no loading dialog is shown; delayTime is in milliseconds.
     */
    public static <T> void executeRxTask(long delayTime, CommonRxTask<T> t) {
        executeRxTaskDelay(null, false, t, delayTime, TimeUnit.MILLISECONDS);
    }

    public static <T> void executeRxTask(CommonRxTask<T> t) {
        executeRxTaskDelay(null, false, t, 0, TimeUnit.MILLISECONDS);
    }

    public static <T> void executeRxTaskDelay(Activity activity, final boolean isLoading, final CommonRxTask<T> t, final long delayTime, final TimeUnit timeUnit) {
        if (isLoading) {
            // The dialog is shown on the calling thread before anything is scheduled.
            LoadingUtils.showLoadingDialog(activity);
        }
        OnSubscribeCall<CommonRxTask<T>> onsubscribe = new OnSubscribeCall<CommonRxTask<T>>(t) {
            @Override
            public void subscribe(ObservableEmitter<CommonRxTask<T>> e) throws Exception {
                // If doInIOThread throws, the error goes to the error consumer, which logs it and
                // closes the loading dialog; the UI step does not run.
                try {
                    getT().doInIOThread();
                    e.onNext(getT());
                    e.onComplete();
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        };
        // delay sits after the IO step, so it postpones the UI step rather than the IO work;
        // errors are not held back, since delay(long, TimeUnit) does not delay onError.
        Observable.create(onsubscribe).delay(delayTime, timeUnit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonRxTask<T>>() {
                    @Override
                    public void accept(CommonRxTask<T> tCommonRxTask) throws Exception {
                        // A UI-step exception is only logged, so the loading dialog is still
                        // closed after it.
                        try {
                            tCommonRxTask.doInUIThread();
                        } catch (Exception e) {
                            LogUtils.e(RxjavaUtils.class, Log.getStackTraceString(e));
                        }
                        if (isLoading) {
                            // closeLoadingDialog closes the single shared dialog, whichever call
                            // showed it.
                            LoadingUtils.closeLoadingDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(RxjavaUtils.class, Log.getStackTraceString(throwable));
                        if (isLoading) {
                            LoadingUtils.closeLoadingDialog();
                        }
                    }
                });
    }


}
