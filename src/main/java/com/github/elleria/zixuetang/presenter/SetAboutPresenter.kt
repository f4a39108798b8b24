/*
 * Runs the getansoft request for the about screen. On code 200 it passes res.data to the view.
 * Otherwise it toasts any non-empty server message, and errors go to an empty handler.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle
import com.github.elleria.zixuetang.activity.SetAboutActivity
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.vondear.rxtool.view.RxToast

class SetAboutPresenter : BasePresenter<SetAboutActivity>() {
    private val REQUEST_GETANSOFT = 1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The factory lambda reads mContext when it runs, which is why getansoft sets the context
        // before start.
        restartableFirst(REQUEST_GETANSOFT,
                { HttpUtil.request().getansoft().compose(CommonNetTransformer(mContext)) }, { view, res ->
            if (res.code == 200) {
                view.getansoftSucc(res.data)
            } else {
                if (!StringUtils.isEmpty(res.message)) {
                    RxToast.showToast(res.message)
                }
            }
        }, { view, throwable -> })
    }

    /**
     * Can be called repeatedly; each call stores the context again and starts request 1.
     */
    fun getansoft(context: Context) {
        setContext(context)
        start(REQUEST_GETANSOFT)
    }
}
