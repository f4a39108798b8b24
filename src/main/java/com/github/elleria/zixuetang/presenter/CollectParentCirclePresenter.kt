/*
 * Requests the user's collected parent-circle posts and delivers them to
 * CollectParentCircleFragment. The request is registered once in onCreate under
 * REQUEST_showCollectList. Each showCollectParentCircleList call stores the context and lastId
 * that the factory reads, then starts the request. Replies pass through CommonNetTransformer, and
 * only code 200 reaches the view.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle

import com.github.elleria.zixuetang.Fragment.CollectParentCircleFragment
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.ParentCircle
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

/*
    显示收藏的家长圈列表
     */
class CollectParentCirclePresenter : BasePresenter<CollectParentCircleFragment>() {
    private val REQUEST_showCollectList = 1

    private lateinit var lastId: String

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // The factory is deferred, so lastId and mContext are read when the request starts, not
        // when it is registered.
        restartableFirst(REQUEST_showCollectList, Factory<Observable<BaseRes<MutableList<ParentCircle>>>> {
            HttpUtil.request()
                    .showCollectParentCircleList(lastId)
                    .compose(CommonNetTransformer(this@CollectParentCirclePresenter.mContext))
        },
                BiConsumer { view, res ->
                    if (res.code == 200) {
                        view.showCollectParentCirclesucc(res.data!!)
                    } else {
                        // Otherwise the server message is toasted, unless it is null or empty.
                        if (!StringUtils.isEmpty(res.message)) {
                            RxToast.showToast(res.message)
                        }

                    }
                },
                BiConsumer { view, error ->
                    // 请求失败时不做处理
                })
    }

    /*
    显示收藏的家长圈列表
     */
    fun showCollectParentCircleList(context: Context, lastId: String) {
        this.setContext(context)
        // Stored before start so the deferred factory sees this call's cursor rather than an older
        // one.
        this.lastId = lastId
        start(REQUEST_showCollectList)
    }
}
