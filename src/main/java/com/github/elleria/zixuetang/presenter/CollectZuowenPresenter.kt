/*
 * Loads the compositions the user has collected and hands them to CollectZuowenFragment. onCreate
 * registers a single restartable request whose factory calls showCollectCompositionList with
 * lastCompositionId. showCollectCompositionList must run first, setting the context and id before
 * starting the request. A code-200 reply goes to showCollectCompositionListsucc, any other code
 * only toasts a non-empty message, and transport errors are dropped.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle

import com.github.elleria.zixuetang.Fragment.CollectZuowenFragment
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.Composition
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

/*
获取自己收藏的作文
*/
class CollectZuowenPresenter : BasePresenter<CollectZuowenFragment>() {
    private val REQUEST_showCollectCompositionList = 1

    /**
     * Reading this lateinit property before showCollectCompositionList assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lastCompositionId: String

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        restartableFirst(REQUEST_showCollectCompositionList, Factory<Observable<BaseRes<MutableList<Composition>>>> {
            HttpUtil.request()
                    .showCollectCompositionList(lastCompositionId)
                    .compose(CommonNetTransformer(this@CollectZuowenPresenter.mContext))
        },
                BiConsumer { view, res ->
                    if (res.code == 200) {
                        view.showCollectCompositionListsucc(res.data!!)
                    } else {
                        // For example, code 500 with an empty message leaves the screen unchanged.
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
    显示收藏的作文列表
     */
    fun showCollectCompositionList(context: Context, lastCompositionId: String) {
        // The transformer is built from mContext, so the context is set before start.
        this.setContext(context)
        this.lastCompositionId = lastCompositionId
        start(REQUEST_showCollectCompositionList)
    }
}
