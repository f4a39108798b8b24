/*
 * Shows one app-wide, non-cancelable loading dialog with an animated logo and a message, kept in
 * static fields so any caller can close it. showDialog first closes any current dialog, builds a
 * new one, shows it and, for a positive time, posts a timeout on the main looper that closes the
 * dialog and then notifies the listener. dismiss cancels that pending timeout before closing, and
 * dismissDestroy acts only when the dialog's owner activity is the given context.
 */
package com.github.elleria.zixuetang.common.utilcode.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.elleria.zixuetang.R;
import com.github.elleria.zixuetang.constants.Constants;

public class LoadingDialog {

    /**
     * Replaced only when a timeout is scheduled, and read only by timeOutNotifier.
     */
    private static OnTimeoutListener timeoutListener;
    private static Dialog mProgressDialog;
    private static Handler timeoutHandler;
    private static Runnable timeOutNotifier = new Runnable() {
        @Override
        public void run() {
            dismiss();
            if (timeoutListener != null) {
                timeoutListener.onTimeOut();
            }
        }
    };

    /**
     * Also stores the new dialog in mProgressDialog, so the static field refers to the latest one
     * built.
     */
    private static Dialog createLoadingDialog(Context context, String msg) {

        View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        loadingImage.setBackgroundResource(R.drawable.anim_loading_logo);

        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        animationDrawable.start();

        tipTextView.setText(msg);// 设置加载信息

        mProgressDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        // The owner is what dismissDestroy compares against; a non-Activity context leaves it
        // unset, so that dialog can only be closed through dismiss.
        if (context instanceof Activity) {
            mProgressDialog.setOwnerActivity((Activity) context);
        }

        mProgressDialog.setCancelable(false);// 不可取消
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return mProgressDialog;

    }

    public static void showDialog(Context context, String message) {
        showDialog(context, message, Constants.HTTP_TIMEOUT, null);
    }

    public static void showDialog(Context context, int millisecond, String message) {
        showDialog(context, message, millisecond, null);
    }

    public static void showDialog(Context context, String message, long time, OnTimeoutListener listener) {
        // Closes any dialog still showing, with its pending timeout, before it is replaced, so only
        // the newest one stays on screen.
        dismiss();
        mProgressDialog = createLoadingDialog(context, message);
        try {
            mProgressDialog.show();
            // A time of zero or less shows the dialog with no auto-close and leaves the listener
            // unchanged.
            if (time > 0) {
                timeoutHandler = new Handler(context.getMainLooper());
                timeoutListener = listener;
                timeoutHandler.postDelayed(timeOutNotifier, time);
            }
        } catch (Exception e) {
            // If show fails, the error is printed and no timeout is posted, but mProgressDialog
            // still holds the dialog.
            e.printStackTrace();
        }
    }

    public static void dismiss() {
        // Removing the callback first keeps an old timeout from closing a later dialog or calling
        // its listener.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeOutNotifier);
        }

        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
            // Clearing the field makes isShowing return false and dismissDestroy do nothing until
            // the next showDialog.
            mProgressDialog = null;
        }
    }


    /**
     * Only closes the dialog if it was built for this activity (its owner, set when it is built; the
     * dialog's own context is a themed wrapper), so destroying one screen leaves another screen's
     * dialog alone.
     */
    public static void dismissDestroy(Context context) {
        if (mProgressDialog != null && mProgressDialog.getOwnerActivity() == context) {
            dismiss();
        }
    }

    public static boolean isShowing() {
        if (mProgressDialog != null) {
            return mProgressDialog.isShowing();
        }

        return false;
    }

    public interface OnTimeoutListener {
        void onTimeOut();
    }
}
