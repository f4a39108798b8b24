/*
 * Runs the profile-editing requests: fetching an upload token and sending updated user fields.
 * Each request is registered once in onCreate under its own id, with a factory that builds the
 * call and a handler for the result. getUploadToken and updateUserData later launch a request
 * through start with the same id. The factories read mContext, and the update also reads params,
 * only when they build the call, so these are set before start.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle

import com.github.elleria.zixuetang.activity.EditMyInfoActivity
import com.github.elleria.zixuetang.common.utilcode.utils.EmptyUtils
import com.github.elleria.zixuetang.common.utilcode.utils.FileManager
import com.github.elleria.zixuetang.common.utilcode.utils.FileUtils
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.github.elleria.zixuetang.utils.net.LoadingTransformer
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

class EditMyInfoPresenter : BasePresenter<EditMyInfoActivity>() {

    private lateinit var params: Map<String, String>
    /**
     * These ids pair each start call with the factory registered under the same value in onCreate,
     * so they only need to differ within this presenter.
     */
    private val REQUEST_GETUPLOADTOKEN = 1
    private val USER_INFO_UPDATE = 3

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Makes sure the TEMP directory exists when the presenter is created, before either
        // request can run.
        FileUtils.makeRootDirectory(FileManager.DIRType.TEMP.getPath())
        restartableFirst(REQUEST_GETUPLOADTOKEN,
                object : Factory<Observable<BaseRes<String>>> {
                    override fun create(): Observable<BaseRes<String>> {
                        val service = HttpUtil.request();//创建服务
                        return service.getUploadToken()
                                .compose(LoadingTransformer<BaseRes<String>>(mContext, "上传中"))
                    }
                },
                BiConsumer { view, response ->
                    if (EmptyUtils.isNotEmpty(response.data))
                        // A non-empty token reaches the view with an empty message; otherwise the
                        // view gets null and the server's message, so the null token marks
                        // failure.
                        view.setUploadTokenResult(response.data, "")
                    else
                        view.setUploadTokenResult(null, response.message)
                },
                BiConsumer { _, _ -> })


        restartableFirst(USER_INFO_UPDATE,
                object : Factory<Observable<BaseRes<Boolean>>> {
                    override fun create(): Observable<BaseRes<Boolean>> {
                        val service = HttpUtil.request()
                        // params is read here, when the call is built, so starting this id without
                        // updateUserData would throw UninitializedPropertyAccessException.
                        return service.updateUser(params)
                                .compose(CommonNetTransformer<Boolean>(mContext))
                    }
                },
                BiConsumer { _, res ->
                    if (res.code == 200) {
                    } else {
                        // A non-200 code shows the server message as a toast, and only when that
                        // message is not empty.
                        if (!StringUtils.isEmpty(res.message)) {
                            RxToast.showToast(res.message)
                        }
                    }
                },
                BiConsumer { _, _ -> })
    }

    fun getUploadToken(context: Context) {
        setContext(context)
        start(REQUEST_GETUPLOADTOKEN)
    }

    fun updateUserData(context: Context, params: Map<String, String>) {
        setContext(context)
        this.params = params
        start(USER_INFO_UPDATE)
    }

}
