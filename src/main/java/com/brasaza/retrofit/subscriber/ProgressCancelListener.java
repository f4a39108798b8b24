/*
 * Declares one no-argument callback that implementers run to cancel progress.
 */
package com.brasaza.retrofit.subscriber;

/**
 * 取消动画
 */

public interface ProgressCancelListener {
    void onCancelProgress();
}
