/*
 * Fetches payment data for a card purchase, for either WeChat Pay or Alipay, and hands it to
 * CardPayActivity. onCreate registers one request per id. Each public method stores the context,
 * menuId and tableNo, then starts its id, and that request's factory reads those fields. Both
 * requests share the fields, so the values from the latest call are the ones sent.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle

import com.github.elleria.zixuetang.activity.CardPayActivity
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.WXpayInfo
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.vondear.rxtool.view.RxToast

class CardPayPresenter : BasePresenter<CardPayActivity>() {

    private val REQUEST_GETWXPAYINFO = 1//获得预支付交易会话标识
    private val REQUEST_GETALIPAYINFO = 3//获得预支付订单信息
    /**
     * lateinit, so a request factory that runs before getWxpayInfo or getAlipayInfo has set it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var menuId: String

    var tableNo = 0

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // On code 200, res.data goes to the view. Any other code toasts the server message unless
        // it is empty, and the error lambda does nothing.
        restartableFirst(REQUEST_GETWXPAYINFO, {
            HttpUtil.request().getWxpayInfo(menuId, "2", tableNo)
                    .compose(CommonNetTransformer<WXpayInfo>(mContext))
        }, { view, res ->
            if (res.code == 200) {
                view.getWxpayInfoSucc(res.data)
            } else if (!StringUtils.isEmpty(res.message)) {
                RxToast.showToast(res.message)
            }
        }, { view, error ->
        })
        restartableFirst(REQUEST_GETALIPAYINFO, {
            HttpUtil.request().getAlipayInfo(menuId, tableNo)
                    .compose(CommonNetTransformer<String>(mContext))
        }, { view, res ->
            if (res.code == 200) {
                view.getAlipayInfoSucc(res.data)
            } else if (!StringUtils.isEmpty(res.message)) {
                RxToast.showToast(res.message)
            }
        }, { view, error ->
        })
    }

    fun getWxpayInfo(context: Context, menuId: String, tableNo: Int) {
        // The context is set before start because the request factory builds CommonNetTransformer
        // from mContext.
        setContext(context)
        this.menuId = menuId
        this.tableNo = tableNo
        start(REQUEST_GETWXPAYINFO)
    }

    fun getAlipayInfo(context: Context, menuId: String, tableNo: Int) {
        setContext(context)
        this.menuId = menuId
        this.tableNo = tableNo
        start(REQUEST_GETALIPAYINFO)
    }
}
