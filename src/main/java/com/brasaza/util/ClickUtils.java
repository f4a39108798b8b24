/*
 * Wraps a view's click listener so that a click within one second of the last accepted click is
 * ignored. Each call creates its own listener, so every view keeps its own timer.
 */
package com.brasaza.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止快速重复点击
 */
public class ClickUtils {

    // 两次点击的最短间隔（毫秒）
    private static final long MIN_CLICK_INTERVAL = 1000;

    public interface NoFastClickListener {
        void onNoFastClick(View v);
    }

    /**
     * 设置点击监听，距上次生效的点击不足一秒的点击被忽略
     */
    public static void setNoFastClickListener(View view, NoFastClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Starting at minus the interval lets the first click pass even when elapsedRealtime
            // is still below 1000 soon after boot.
            private long lastClickTime = -MIN_CLICK_INTERVAL;

            @Override
            public void onClick(View v) {
                // elapsedRealtime is monotonic, so changing the wall clock cannot block or unblock
                // clicks.
                long now = SystemClock.elapsedRealtime();
                if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
                    // Only accepted clicks move the timer. With clicks at 5000, 5400 and 6000 ms,
                    // the first and third fire (1000 ≥ 1000) and the second is ignored without
                    // extending the window.
                    lastClickTime = now;
                    listener.onNoFastClick(v);
                }
            }
        });
    }
}
