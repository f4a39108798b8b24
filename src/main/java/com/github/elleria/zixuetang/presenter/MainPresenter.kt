/*
 * Declares three server requests for the main activity when the presenter is created: status
 * review, saving a client id, and fetching version info. Each request is registered under its own
 * integer id. Each public method records the context, plus any argument, then calls start with
 * that id. Replies with code 200 go to an activity callback; other codes usually end in a toast.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle

import com.github.elleria.zixuetang.activity.MainActivity
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.StatusExamine
import com.github.elleria.zixuetang.entity.YNVersion
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.vondear.rxtool.view.RxToast

import io.reactivex.functions.BiConsumer

class MainPresenter : BasePresenter<MainActivity>() {

    /**
     * These ids need only be distinct within this presenter. Each one names a registration in
     * onCreate and is the value passed to start.
     */
    private val REQUEST_GETSTATUSEXAMINE = 1
    private val REQUEST_SAVECLIENTID = 2
    private val REQUEST_GETANSOFT = 3

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // Code 200 hands data to the view. Code 100 shows a toast (user review was rejected,
        // please register and log in again) and then calls StatusExamineFail. Any other code shows
        // the server message only when it is non-empty, and otherwise does nothing.
        restartableFirst(REQUEST_GETSTATUSEXAMINE, {
            HttpUtil.request().statusExamine
                    .compose(CommonNetTransformer<StatusExamine>(mContext))
        }, BiConsumer { view, res ->
            if (res.code == 200) {
                view.StatusExamineSucc(res.data)
            } else if (res.code == 100) {
                RxToast.showToast("用户审核被拒绝，请重新注册登录！")
                view.StatusExamineFail()
            } else if (!StringUtils.isEmpty(res.message)) {
                RxToast.showToast(res.message)
            }
        }, BiConsumer { view, e ->

        })

        restartableFirst(REQUEST_SAVECLIENTID, {
            // clientId is read when this request is built, so saveClientId assigns it before
            // calling start. Reading an unassigned lateinit field throws.
            HttpUtil.request().saveClientId(clientId)
                    .compose(CommonNetTransformer<Boolean>(mContext))
        }, BiConsumer { view, res ->
        }, BiConsumer { view, e ->

        })

        restartableFirst(REQUEST_GETANSOFT, {
            HttpUtil.request().getansoft()
                    .compose(CommonNetTransformer<YNVersion>(mContext))
        }, BiConsumer { view, res ->
            if (res.code == 200) {
                view.getansoftSucc(res.data)
            } else if (!StringUtils.isEmpty(res.message)) {
                RxToast.showToast(res.message)
            }
        }, BiConsumer { view, e ->

        })
    }

    fun getStatusExamine(context: Context) {
        // Every entry method calls setContext before start, because each request builds its
        // transformer from mContext.
        setContext(context)
        start(REQUEST_GETSTATUSEXAMINE)

    }

    private lateinit var clientId: String
    fun saveClientId(context: Context, clientId: String) {
        setContext(context)
        this.clientId = clientId
        start(REQUEST_SAVECLIENTID)
    }


    fun getansoft(context: Context) {
        setContext(context)
        start(REQUEST_GETANSOFT)
    }

}
