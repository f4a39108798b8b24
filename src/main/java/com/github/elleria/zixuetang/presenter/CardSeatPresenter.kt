/*
 * Loads the seat list tied to the user's study card and passes it to CardSeatActivity. onCreate
 * registers the request under id 3. queryUserTable sets the context that its transformer needs,
 * then starts that id.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle

import com.github.elleria.zixuetang.activity.CardSeatActivity
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.UserTable
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.vondear.rxtool.view.RxToast

class CardSeatPresenter : BasePresenter<CardSeatActivity>() {

    private val REQUEST_QUERYUSERTABLE = 3//查询自习证对应的座位列表


    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // On code 200, the List<UserTable> in res.data goes to the view. Otherwise a non-empty
        // message is shown as a toast, and errors are ignored.
        restartableFirst(REQUEST_QUERYUSERTABLE, {
            HttpUtil.request().queryUserTable()
                    .compose(CommonNetTransformer<List<UserTable>>(mContext))
        }, { view, res ->
            if (res.code == 200) {
                view.queryUserTableSucc(res.data)
            } else if (!StringUtils.isEmpty(res.message)) {
                RxToast.showToast(res.message)
            }
        }, { view, error ->
        })
    }

    fun queryUserTable(context: Context) {
        setContext(context)
        start(REQUEST_QUERYUSERTABLE)
    }
}
