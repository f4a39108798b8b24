/*
 * Loads a list of compositions for CompositionListActivity. showCompositionList stores
 * lastCompositionId and title, then starts the one request registered in onCreate. Its factory
 * reads both fields, and its handler passes the list to the view on code 200 or toasts the message
 * otherwise.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle

import com.github.elleria.zixuetang.activity.CompositionListActivity
import com.github.elleria.zixuetang.entity.Composition
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.vondear.rxtool.view.RxToast

class CompositionListPresenter : BasePresenter<CompositionListActivity>() {

    private val REQUEST_SHOWCOMPOSITIONLIST = 1

    /**
     * Both fields are lateinit and read only inside the factory, so showCompositionList must set
     * them before the request starts, or reading them throws UninitializedPropertyAccessException.
     */
    private lateinit var lastCompositionId: String
    private lateinit var title: String

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(REQUEST_SHOWCOMPOSITIONLIST,
            Factory<Observable<BaseRes<List<Composition>>>> {
                HttpUtil.request()
                    .showCompositionList(lastCompositionId, title)
                    .compose(CommonNetTransformer(mContext))
            },
            BiConsumer { view, res ->
                if (res.code == 200) {
                    // A 200 reply is assumed to carry a list; the !! throws if data is null.
                    view.showCompositionListSucc(res.data!!)
                }else{
                    // An empty or missing message leaves the failure silent.
                    if(!StringUtils.isEmpty(res.message)){
                        RxToast.showToast(res.message)
                    }
                }
            },
            BiConsumer { view, throwable -> })
    }

    fun showCompositionList(context: Context, lastCompositionId: String, title: String) {
        setContext(context)
        this.lastCompositionId = lastCompositionId
        this.title = title
        start(REQUEST_SHOWCOMPOSITIONLIST)
    }
}
