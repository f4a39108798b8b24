/*
 * Drives CardShopActivity's three server reads: the card product menu, the intro display data and
 * the card's seat list. onCreate registers one request per id. Each public method sets the context
 * used by CommonNetTransformer and then starts its id. The three share no state besides that
 * context.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle

import com.github.elleria.zixuetang.activity.CardShopActivity
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.CardIntroShow
import com.github.elleria.zixuetang.entity.CardMenu
import com.github.elleria.zixuetang.entity.UserTable
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.vondear.rxtool.view.RxToast

class CardShopPresenter : BasePresenter<CardShopActivity>() {
    private val REQUEST_GETCARDMENULIST = 1//查询当前配置的自习证商品
    private val REQUEST_GETCARDSHOW = 2//获取初始化信息
    private val REQUEST_QUERYUSERTABLE = 3//查询自习证对应的座位列表

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Ids 1 and 2 follow the same pattern: code 200 sends res.data to the view, any other code
        // toasts a non-empty message, and errors are dropped.
        restartableFirst(REQUEST_GETCARDMENULIST, {
            HttpUtil.request().getCardMenuList()
                    .compose(CommonNetTransformer<CardMenu>(mContext))
        }, { view, res ->
            if (res.code == 200) {
                view.getCardMenuListSucc(res.data)
            } else if (!StringUtils.isEmpty(res.message)) {
                RxToast.showToast(res.message)
            }
        }, { view, error ->
        })
        restartableFirst(REQUEST_GETCARDSHOW, {
            HttpUtil.request().getCardShow()
                    .compose(CommonNetTransformer<CardIntroShow>(mContext))
        }, { view, res ->
            if (res.code == 200) {
                view.getCardShowSucc(res.data)
            } else if (!StringUtils.isEmpty(res.message)) {
                RxToast.showToast(res.message)
            }
        }, { view, error ->
        })
        // Unlike the other two, this handler checks no code and passes the whole response to
        // queryUserTableSucc, code and message included, not just res.data.
        restartableFirst(REQUEST_QUERYUSERTABLE, {
            HttpUtil.request().queryUserTable()
                    .compose(CommonNetTransformer<List<UserTable>>(mContext))
        }, { view, res ->
            view.queryUserTableSucc(res)
        }, { view, error ->
        })
    }

    fun getCardMenuList(context: Context) {
        // setContext must come before start, since the request factory reads mContext.
        setContext(context)
        start(REQUEST_GETCARDMENULIST)
    }

    fun getCardShow(context: Context) {
        setContext(context)
        start(REQUEST_GETCARDSHOW)
    }

    fun queryUserTable(context: Context) {
        setContext(context)
        start(REQUEST_QUERYUSERTABLE)
    }
}
