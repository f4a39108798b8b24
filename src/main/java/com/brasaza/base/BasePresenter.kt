/*
 * Presenter base that holds a Context passed through setContext and picks a message to show from a
 * server response.
 */
package com.brasaza.base

import android.content.Context
import android.text.TextUtils

import com.brasaza.nucleus.presenter.RxPresenter
import com.brasaza.response.BaseRes

open class BasePresenter<VIEW> : RxPresenter<VIEW>() {

    protected lateinit var mContext: Context

    fun setContext(context: Context) {
        this.mContext = context
    }

    /**
     * Falls back to msg when there is no response or its message is empty; BaseRes(500, "", null)
     * with "Network error" gives "Network error".
     */
    fun getMsg(response: BaseRes<Any>?, msg: String): String {
        return if (response == null || TextUtils.isEmpty(response.message)) msg else response.message
    }

}
