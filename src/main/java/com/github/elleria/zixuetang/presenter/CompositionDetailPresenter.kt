/*
 * Fetches a composition's detail and sends like, add-to-collection and cancel-collection requests
 * for the CompositionDetailActivity view. onCreate registers four requests, each under its own
 * integer id, pairing a factory that builds the HTTP call with a handler for the BaseRes reply.
 * The public methods later store their arguments in fields and call start with the matching id.
 * The factories read id and parentCircleId only when they run, so a field must be set before its
 * request starts.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle

import com.github.elleria.zixuetang.activity.CompositionDetailActivity
import com.github.elleria.zixuetang.entity.CompositionDetail
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.vondear.rxtool.view.RxToast

class CompositionDetailPresenter : BasePresenter<CompositionDetailActivity>() {

    /**
     * Ids 1 to 4 each key one request registered in onCreate and launched by start; two requests
     * sharing an id would clash.
     */
    private val REQUEST_GETLOGINCOMPOSITION = 1
    /** 新增点赞 */
    private val REQUEST_UPDATEPRAISE = 2
    /** 添加收藏 */
    private val REQUEST_ADDTOCOLLECTION = 3
    /** 取消收藏 */
    private val REQUEST_CANCELCOLLECTION = 4

    // 作文内容id
    private lateinit var id: String
    // 点赞的目标id
    private lateinit var parentCircleId: String

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Only this detail request forwards data to the view; the other three toast on a non-200
        // code and do nothing on success.
        restartableFirst(REQUEST_GETLOGINCOMPOSITION,
            Factory<Observable<BaseRes<CompositionDetail>>> {
                HttpUtil.request()
                    .getLoginComposition(id)
                    .compose(CommonNetTransformer(mContext))
            },
            BiConsumer { view, res ->
                if (res.code == 200) {
                    // A 200 reply is taken to carry data; the !! throws if data is null.
                    view.getLoginCompositionSucc(res.data!!)
                }else{
                    // For a non-200 reply the message is shown only when non-empty, so a failure
                    // without a message shows nothing.
                    if(!StringUtils.isEmpty(res.message)){
                        RxToast.showToast(res.message)
                    }
                }
            },
            BiConsumer { view, throwable -> })

        restartableFirst(REQUEST_UPDATEPRAISE,
            Factory<Observable<BaseRes<Boolean>>> {
                HttpUtil.request()
                    .updatePraise(parentCircleId)
                    .compose(CommonNetTransformer(mContext))
            },
            BiConsumer { view, res ->
                if (res.code != 200) {
                    if (!StringUtils.isEmpty(res.message)) {
                        RxToast.showToast(res.message)
                    }
                }
            },
            BiConsumer { view, throwable -> })

        restartableFirst(REQUEST_ADDTOCOLLECTION,
            Factory<Observable<BaseRes<Boolean>>> {
                HttpUtil.request()
                    .addToCollection(id, "1")
                    .compose(CommonNetTransformer(mContext))
            },
            BiConsumer { view, res ->
                if (res.code != 200) {
                    if (!StringUtils.isEmpty(res.message)) {
                        RxToast.showToast(res.message)
                    }
                }
            },
            BiConsumer { view, throwable -> })

        restartableFirst(REQUEST_CANCELCOLLECTION,
            Factory<Observable<BaseRes<Boolean>>> {
                HttpUtil.request()
                    .cancelCollection(id, "1")
                    .compose(CommonNetTransformer(mContext))
            },
            BiConsumer { view, res ->
                if (res.code != 200) {
                    if (!StringUtils.isEmpty(res.message)) {
                        RxToast.showToast(res.message)
                    }
                }
            },
            BiConsumer { view, throwable -> })
    }

    /** 根据作文id查询作文详情 */
    fun getLoginComposition(context: Context, id: String) {
        // setContext runs before start, since the factory hands mContext to CommonNetTransformer
        // when it builds the request.
        setContext(context)
        // This id is shared with addToCollection and cancelCollection, so whichever call set it
        // last supplies the id the next factory run reads.
        this.id = id
        start(REQUEST_GETLOGINCOMPOSITION)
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
