/*
 * Handles WeChat sign-in: it asks the Umeng share SDK to authorize with WeChat, then asks the
 * server whether that account is already registered. initShareAPI must run first, because it sets
 * the lateinit SDK handle and the Activity that wxAuth passes to the SDK. The SDK reports back
 * through umAuthListener. On success, ThirdLogin saves openid and unionid and starts the
 * registration check, and the view receives the check's result together with both ids. A progress
 * dialog covers the wait, and each listener callback dismisses it.
 */
package com.github.elleria.zixuetang.presenter

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.activity.LoginActivity
import com.github.elleria.zixuetang.entity.IsRegist
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import com.brasaza.util.LogUtil
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.vondear.rxtool.view.RxToast

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

class LoginPresenter : BasePresenter<LoginActivity>() {

    private lateinit var mActivity: Activity
    private var mProgressDialog: ProgressDialog? = null
    private lateinit var mShareAPI: UMShareAPI
    /**
     * Id of the registration check that is registered in onCreate and launched by ThirdLogin.
     */
    private val REQUEST_CHECKUSERREGISTED = 1
    /** Whether the failed WeChat authorization has already been retried once. */
    private var wxRetried = false
    /**
     * Both ids start empty and ThirdLogin overwrites them; they are nullable because Map.get
     * returns null for a missing key.
     */
    private var openid: String? = ""
    private var unionId: String? = ""

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(REQUEST_CHECKUSERREGISTED,
                object : Factory<Observable<BaseRes<IsRegist>>> {
                    override fun create(): Observable<BaseRes<IsRegist>> {
                        val service = HttpUtil.request();//创建服务
                        return service.checkUserRegisted(unionId)
                                .compose(CommonNetTransformer<IsRegist>(mContext))
                    }
                },
                BiConsumer { view, res ->
                    //用户存在还是不存在的数据处理
                    view.checkUserRegistedSucc(res, openid, unionId)
                },
                BiConsumer { _, _ -> })
    }

    /**
     *初始化umeng的ShareAPI
     */
    fun initShareAPI(context: Context) {
        setContext(context)
        mShareAPI = UMShareAPI.get(mContext)
        // The cast throws ClassCastException unless the context is an Activity, so this presenter
        // must be set up from one.
        mActivity = mContext as Activity
    }

    /**
     *微信授权登录
     */
    fun wxAuth() {
        //先判断是否安装微信
        if (!mShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
            RxToast.showToast("请先安装微信")
            // Without WeChat, no dialog is shown and no authorization starts, and this also
            // quietly ends a retry started from onError.
            return
        }
        //清除上次Oauth授权
        mShareAPI.deleteOauth(mActivity, SHARE_MEDIA.WEIXIN, null)
        //授权获取数据
        mShareAPI.getPlatformInfo(mActivity, SHARE_MEDIA.WEIXIN, umAuthListener)
        //显示等待进度条
        mProgressDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.TIP_LOAD_LOGIN_WXQQ))
    }

    private val umAuthListener = object : UMAuthListener {
        //umeng的授权回调，在这里进行去后端进行请求登录
        override fun onStart(shareMedia: SHARE_MEDIA) {
            LogUtil.debug("onStart==>" + shareMedia)
        }

        override fun onComplete(platform: SHARE_MEDIA, action: Int, params: Map<String, String>) {
            mProgressDialog!!.dismiss()//隐藏等第进度条
            // A success resets the retry flag, so a later failure gets its own single retry.
            wxRetried = false
            Log.i("xjs", "params==>" + params.keys.toString())
            //微信登录请求
            ThirdLogin(params)
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, throwable: Throwable) {
            mProgressDialog!!.dismiss()//隐藏等第进度条
            val channel: String
            // Only a WeChat error retries, once; a second error in a row ends the attempt. The retry
            // reruns the install check, clears the old authorization and shows a new dialog.
            if (platform == SHARE_MEDIA.WEIXIN) {
                channel = "WeiXin"
            } else {
                channel = "QQ"
            }
            // On the first WeChat error the flag goes from false to true and wxAuth runs again. A
            // second error in a row turns it back to false with no retry, so a third error would
            // retry again. A QQ error sets it to false.
            wxRetried = "WeiXin" == channel && !wxRetried
            if (wxRetried) {
                //重新调登录方法
                wxAuth()
            }
        }

        override fun onCancel(shareMedia: SHARE_MEDIA, action: Int) {
            mProgressDialog!!.dismiss()//隐藏等第进度条
            LogUtil.debug("onCancel==>" + shareMedia)
        }
    }


    //具体处理第三方登录成功返回的数据
    fun ThirdLogin(params: Map<String, String>) {
        // If the SDK's map lacks a key, the field becomes null, and that null is what the check
        // sends and what the view receives.
        openid = params.get("openid")
        unionId = params.get("unionid")

        //-----------------判断是否注册会员
        start(REQUEST_CHECKUSERREGISTED)
    }
}
