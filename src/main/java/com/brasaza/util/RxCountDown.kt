/*
 * Provides a seconds countdown as an Observable.
 */
package com.brasaza.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

object RxCountDown {

    /**
     * 倒计时 Rx
     * @param time 总时间
     */
    fun countdown(time: Int = 0): Observable<Int> {
        var countTime = time
        if (time < 0) countTime = 0
        // Emits once per second on the main thread: a time of 3 emits 3, 2, 1, 0 and then
        // completes. A negative time becomes 0, which emits 0 once after one second.
        return Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { countTime - it.toInt() }
                .take((countTime + 1).toLong())
    }
}
