/*
 * Runs two network requests for LoginUserDataActivity: one fetches an upload token and the other
 * logs in or registers with a map of parameters. Both are registered once in onCreate under
 * integer ids. The public methods first store a context, and any inputs, in presenter state, and
 * then start the request by its id. Each factory reads that state only when its request is built,
 * and the result handlers pass the response to the attached activity.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle
import com.github.elleria.zixuetang.activity.LoginUserDataActivity
import com.github.elleria.zixuetang.common.utilcode.utils.EmptyUtils
import com.github.elleria.zixuetang.entity.IsRegist
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.github.elleria.zixuetang.utils.net.LoadingTransformer
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

class LoginUserDataPresenter : BasePresenter<LoginUserDataActivity>() {
    /**
     * Each id is given both to restartableFirst in onCreate and to start in a public method, which
     * links the two calls; the two ids differ.
     */
    private val REQUEST_GETUPLOADTOKEN = 2
    private val REQUEST_REGISTER = 3

    /*Params*/
    private lateinit var params: Map<String, String>


    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // The factory builds the token request only after getUploadToken has started it, so
        // mContext is already set when LoadingTransformer is built from it.
        restartableFirst(
            REQUEST_GETUPLOADTOKEN,
            object : Factory<Observable<BaseRes<String>>> {
                override fun create(): Observable<BaseRes<String>> {
                    val mApiService = HttpUtil.request()
                    return mApiService.getUploadToken()
                        .compose(LoadingTransformer(mContext, "上传中"))
                }
            },
            BiConsumer<LoginUserDataActivity, BaseRes<String>> { v, res ->
                if (EmptyUtils.isNotEmpty(res.data)) {
                    // When EmptyUtils reports data as not empty, the token goes to the view with
                    // an empty message; otherwise the view receives null plus res.message.
                    v.setUploadTokenResult(res.data, "")
                } else {
                    v.setUploadTokenResult(null, res.message)
                }

            },
            BiConsumer<LoginUserDataActivity, Throwable> { v, e ->

            })

        // The register response goes straight to loginOrRegisterSucc, with no check of code or
        // data here.
        restartableFirst(
            REQUEST_REGISTER,
            object : Factory<Observable<BaseRes<IsRegist>>> {
                override fun create(): Observable<BaseRes<IsRegist>> {
                    val mApiService = HttpUtil.request()
                    // params is read here, at build time, so loginOrRegister must assign it before
                    // calling start; reading the lateinit before any assignment throws
                    // UninitializedPropertyAccessException.
                    return mApiService.loginOrRegister(params)
                        .compose(CommonNetTransformer(mContext))
                }
            },
            BiConsumer<LoginUserDataActivity, BaseRes<IsRegist>> { v, res ->
                v.loginOrRegisterSucc(res)
            },
            BiConsumer<LoginUserDataActivity, Throwable> { v, e ->
            })
    }


    fun loginOrRegister(context: Context, params: Map<String, String>) {
        // The context and params are set before start so that the factory registered in onCreate
        // reads these values and not earlier ones.
        this.setContext(context)
        this.params = params
        start(REQUEST_REGISTER)
    }

    fun getUploadToken(context: Context) {
        this.setContext(context)
        start(REQUEST_GETUPLOADTOKEN)
    }

}
