/*
 * Drives the parent circle detail screen by registering four numbered network requests with the
 * base presenter, each started by a matching public method. Each method stores the context and the
 * id it needs before calling start, because the request lambdas read mContext and the lateinit
 * fields when they run. Only the detail request passes data to the view. Any other response
 * without code 200 toasts a non-empty server message, and throwables go to empty handlers.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle
import com.github.elleria.zixuetang.activity.ParentCircleDetailActivity
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.vondear.rxtool.view.RxToast

class ParentCircleDetailPresenter : BasePresenter<ParentCircleDetailActivity>() {
    /**
     * These keys are used both in restartableFirst and in start, so each must stay distinct within
     * this presenter.
     */
    private val REQUEST_SHOWLOGINPARENTCIRCLEDETAIL = 1
    private val REQUEST_UPDATEPRAISE = 2
    private val REQUEST_ADDTOCOLLECTION = 3
    private val REQUEST_CANCELCOLLECTION = 4
    /**
     * The detail, add and cancel requests share this id, so the last method called decides what
     * the next of them sends. Reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var id: String
    private lateinit var parentCircleId: String

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(REQUEST_SHOWLOGINPARENTCIRCLEDETAIL,
                { HttpUtil.request().showLoginParentCircleDetail(id).compose(CommonNetTransformer(mContext)) }, { view, res ->
            if (res.code == 200) {
                // Because of !!, a 200 response with null data throws NullPointerException instead
                // of reaching the view.
                view.showLoginParentCircleDetailSucc(res.data!!)
            } else if (!StringUtils.isEmpty(res.message)) {
                RxToast.showToast(res.message)
            }
        }, { view, throwable -> })
        // Only failures are reported here; a successful praise gives the view no callback.
        restartableFirst(REQUEST_UPDATEPRAISE,
                { HttpUtil.request().updatePraise(parentCircleId).compose(CommonNetTransformer(mContext)) }, { view, res ->
            if (res.code != 200 && !StringUtils.isEmpty(res.message)) {
                RxToast.showToast(res.message)
            }
        }, { view, throwable -> })
        // Add and cancel pass the same literal "4" and differ only in the endpoint they call.
        restartableFirst(REQUEST_ADDTOCOLLECTION,
                { HttpUtil.request().addToCollection(id, "4").compose(CommonNetTransformer(mContext)) }, { view, res ->
            if (res.code != 200 && !StringUtils.isEmpty(res.message)) {
                RxToast.showToast(res.message)
            }
        }, { view, throwable -> })
        restartableFirst(REQUEST_CANCELCOLLECTION,
                { HttpUtil.request().cancelCollection(id, "4").compose(CommonNetTransformer(mContext)) }, { view, res ->
            if (res.code != 200 && !StringUtils.isEmpty(res.message)) {
                RxToast.showToast(res.message)
            }
        }, { view, throwable -> })
    }

    fun showLoginParentCircleDetail(context: Context, id: String) {
        setContext(context)
        this.id = id
        start(REQUEST_SHOWLOGINPARENTCIRCLEDETAIL)
    }

    fun updatePraise(context: Context, parentCircleId: String) {
        setContext(context)
        this.parentCircleId = parentCircleId
        start(REQUEST_UPDATEPRAISE)
    }

    fun addToCollection(context: Context, id: String) {
        setContext(context)
        this.id = id
        start(REQUEST_ADDTOCOLLECTION)
    }

    fun cancelCollection(context: Context, id: String) {
        setContext(context)
        this.id = id
        start(REQUEST_CANCELCOLLECTION)
    }
}
