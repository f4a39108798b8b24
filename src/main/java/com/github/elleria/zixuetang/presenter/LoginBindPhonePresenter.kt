/*
 * Drives the phone-binding step of login: sending an SMS verification code to a number, then
 * checking that number together with the code the user entered. Both requests are registered in
 * onCreate under separate ids. sendVerifyCode and queryCodeToken store their arguments in fields
 * before calling start, because the factories read phoneNum and smsCode only when they build the
 * call. A 200 code calls the matching success method on the view, and any other code shows the
 * server message as a toast.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle

import com.github.elleria.zixuetang.activity.LoginBindPhoneActivity
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

class LoginBindPhonePresenter() : BasePresenter<LoginBindPhoneActivity>() {

    private lateinit var phoneNum: String
    private lateinit var smsCode: String
    /**
     * Each id matches a restartableFirst registration in onCreate, and start with that id runs its
     * factory.
     */
    private val REQUEST_SEND_VERIFY_CODE = 1
    private val REQUEST_QUERYCODETOKEN = 2

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(REQUEST_SEND_VERIFY_CODE,
                object : Factory<Observable<BaseRes<String>>> {
                    override fun create(): Observable<BaseRes<String>> {
                        val service = HttpUtil.request();//创建服务
                        // phoneNum comes from the field that sendVerifyCode or queryCodeToken sets
                        // just before start.
                        return service.sendVerifyCode(phoneNum)
                                .compose(CommonNetTransformer<String>(mContext))
                    }
                },
                BiConsumer { view, res ->
                    if (res.code == 200) {
                        view.sendVerifyCodeSucc()
                    } else {
                        // An empty message shows no toast, so the view is left unchanged.
                        if (!StringUtils.isEmpty(res.message)) {
                            RxToast.showToast(res.message)
                        }
                    }
                },
                BiConsumer { _, _ -> })

        restartableFirst(REQUEST_QUERYCODETOKEN,
                object : Factory<Observable<BaseRes<Any>>> {
                    override fun create(): Observable<BaseRes<Any>> {
                        val service = HttpUtil.request();//创建服务
                        // queryCodeToken assigns phoneNum again, so this check uses the number
                        // passed along with the code, not one kept from an earlier send.
                        return service.queryCodeToken(phoneNum, smsCode)
                                .compose(CommonNetTransformer<Any>(mContext))
                    }
                },
                BiConsumer { view, res ->
                    if (res.code == 200) {
                        view.queryCodeTokenSucc()
                    } else {
                        if (!StringUtils.isEmpty(res.message)) {
                            RxToast.showToast(res.message)
                        }
                    }
                },
                BiConsumer { _, _ -> })
    }


    fun sendVerifyCode(context: Context, phoneNum: String) {
        setContext(context)
        this.phoneNum = phoneNum
        start(REQUEST_SEND_VERIFY_CODE)
    }

    fun queryCodeToken(context: Context, phoneNum: String, smsCode: String) {
        setContext(context)
        this.phoneNum = phoneNum
        this.smsCode = smsCode
        start(REQUEST_QUERYCODETOKEN)
    }

}
