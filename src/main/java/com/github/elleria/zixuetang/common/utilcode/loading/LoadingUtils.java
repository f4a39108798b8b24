/*
 * Wraps LoadingDialog for activities: each show overload skips an activity that is finishing and
 * forwards the rest, with a default loading message where none is given.
 */
package com.github.elleria.zixuetang.common.utilcode.loading;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 全局加载图标
 */

public class LoadingUtils {
    public static void showLoadingDialog(Activity activity) {
        if(null != activity && activity.isFinishing()){
            return;
        }
        // The activity parameter still holds the activity, so get() returns it unchanged; a null
        // activity passes the check above and is forwarded as null.
        WeakReference<Activity> reference = new WeakReference<>(activity);
        LoadingDialog.showDialog(reference.get(), "加载中...");
    }

    public static void showLoadingDialog(Activity activity, String msg) {
        if(null != activity && activity.isFinishing()){
            return;
        }
        WeakReference<Activity> reference = new WeakReference<>(activity);
        LoadingDialog.showDialog(reference.get(), msg);
    }

    /**
     * time is in milliseconds and reaches LoadingDialog's (context, millisecond, message)
     * overload, so zero or less means no auto-close.
     */
    public static void showLoadingDialog(Activity activity, int time) {
        if(null != activity && activity.isFinishing()){
            return;
        }
        
        WeakReference<Activity> reference = new WeakReference<>(activity);
        LoadingDialog.showDialog(reference.get(), time, "加载中...");
    }

    public static void showLoadingDialog(Activity activity, int time, String msg) {
        if(null != activity && activity.isFinishing()){
            return;
        }
        WeakReference<Activity> reference = new WeakReference<>(activity);
        LoadingDialog.showDialog(reference.get(), time, msg);
    }


    public static boolean isShowing() {
        return LoadingDialog.isShowing();
    }

    public static void closeLoadingDialog() {
        LoadingDialog.dismiss();
    }

    /**
     * Closes the dialog only when its owner activity is this context, for use when that screen is
     * destroyed.
     */
    public static void closeLoadingDialogDestroy(Context activity) {
        WeakReference<Context> contextReference = new WeakReference<>(activity);
        LoadingDialog.dismissDestroy(contextReference.get());
    }


}
