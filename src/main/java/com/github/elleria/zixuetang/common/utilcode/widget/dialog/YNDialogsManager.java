/*
 * Shows queued dialogs one at a time through a lazily created singleton. requestShow enqueues a
 * dialog and shows it only when none is showing, and over() clears the flag and shows the next
 * one. A caller must call over() when each dialog closes, or every later request stays queued.
 */
package com.github.elleria.zixuetang.common.utilcode.widget.dialog;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 弹窗统一管理类
 * 所有的弹窗先加入队列,
 */

public class YNDialogsManager {
    // 弹窗是否正在显示
    private volatile boolean showing = false;

    private ConcurrentLinkedQueue<YNDialogWrapper> dialogQueue;

    private YNDialogsManager() {
        this.dialogQueue = new ConcurrentLinkedQueue<YNDialogWrapper>();
    }

    /**
     * 单例入口方法
     */
    public static YNDialogsManager getInstance() {
        return DialogHolder.instance;
    }

    private static class DialogHolder {
        private static YNDialogsManager instance = new YNDialogsManager();
    }

    /**
     * 请求显示弹窗
     *
     * @return true: 加入队列成功 false: 加入队列失败
     */
    public synchronized boolean requestShow(YNDialogWrapper dialogWrapper) {
        // ConcurrentLinkedQueue.offer returns true for any non-null element and throws on null, so
        // this only returns true.
        boolean queued = dialogQueue.offer(dialogWrapper);
        checkAndDispatch();
        return queued;
    }


    /***
     * 结束
     */
    public synchronized void over() {
        // 重置标记
        this.showing = false;
        // 通知获取下一个
        next();
    }


    /**
     * 检查是否正在显示
     */
    private synchronized void checkAndDispatch() {
        if (!showing) {
            // 通知获取下一个
            next();
        }
    }

    private synchronized void next() {
        YNDialogWrapper poll = dialogQueue.poll();
        if (poll == null) {
            return;
        }
        // A wrapper with a null builder is skipped, and the next entry is taken.
        YNDialog.Builder dialog = poll.getDialog();
        if (dialog != null) {
            this.showing = true;
            dialog.show();
        } else {
            // Recursion skips wrappers with no builder until one can be shown or the queue is
            // empty.
            next();
        }
    }


}
