/*
 * Fetches the user's collected books for CollectBookFragment through one restartable request.
 * showCollectBookList records the context and cursor id and then starts the request. The factory
 * reads both values, and the success consumer passes a code-200 list to the view or otherwise
 * toasts the server message.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle

import com.github.elleria.zixuetang.Fragment.CollectBookFragment
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.Book
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

/*
    显示收藏的绘本列表
     */
class CollectBookPresenter : BasePresenter<CollectBookFragment>() {

    private val REQUEST_showCollectList = 1

    /**
     * Assigned only in showCollectBookList; if the request ran first, reading this lateinit
     * property would throw.
     */
    private lateinit var lastId: String

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        restartableFirst(REQUEST_showCollectList, Factory<Observable<BaseRes<MutableList<Book>>>> {
            HttpUtil.request()
                    .showCollectBookList(lastId)
                    .compose(CommonNetTransformer(this@CollectBookPresenter.mContext))
        },
                BiConsumer { view, res ->
                    if (res.code == 200) {
                        view.showCollectBookListsucc(res.data!!)
                    } else {
                        // A non-200 reply with a blank message shows nothing, and the view gets no
                        // callback.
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
    显示收藏的绘本列表
     */
    fun showCollectBookList(context: Context, lastId: String) {
        // Set before start because the factory reads mContext and lastId when it builds the call.
        this.setContext(context)
        this.lastId = lastId
        start(REQUEST_showCollectList)
    }
}
