/*
 * Fetches the order history shown by its activity through a single request registered in onCreate
 * under id 1. The Factory calls queryOrderList with lastId. The consumer forwards the reply's data
 * to the activity on code 200, or shows a non-empty message as a toast otherwise. queryOrderList
 * stores lastId before calling start, which keeps the Factory from reading the lateinit field
 * before it is set.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle
import com.github.elleria.zixuetang.activity.CardPayHistoryActivity
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.CardPayHistory
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast
import io.reactivex.functions.BiConsumer

/**
 *
 * @Description:     我的书卡Presenter
 */
class CardPayHistoryPresenter : BasePresenter<CardPayHistoryActivity>() {

    private val REQUEST_QUERYORDERLIST = 1

    private lateinit var lastId: String

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(REQUEST_QUERYORDERLIST, Factory { HttpUtil.request().queryOrderList(lastId).compose(CommonNetTransformer(mContext)) },
                BiConsumer<CardPayHistoryActivity, BaseRes<List<CardPayHistory>>> { view, t ->
                    if (t.code == 200) {
                        // Unlike the other presenters, this one passes data without !!, so a null
                        // list from a 200 reply reaches the activity unchanged.
                        view.queryOrderListSucc(t.data)
                    } else {
                        if (!StringUtils.isEmpty(t.message)) {
                            RxToast.showToast(t.message)
                        }
                    }
                },
                BiConsumer<CardPayHistoryActivity, Throwable> { _, _ -> }
        )
    }

    fun queryOrderList(context: Context, lastId: String) {
        setContext(context)
        this.lastId = lastId
        start(REQUEST_QUERYORDERLIST)
    }
}
