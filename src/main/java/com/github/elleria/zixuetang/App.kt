/*
 * Sets up app-wide services once per process, before any screen runs. attachBaseContext installs
 * MultiDex first. onCreate then stores this instance for getContext() and starts the utility,
 * networking, analytics and sharing SDKs, with keys read from string resources. Last, regToWx
 * registers the app with WeChat and registers it again each time the refresh broadcast arrives.
 */
package com.github.elleria.zixuetang

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication

import com.github.elleria.zixuetang.common.utilcode.utils.Utils
import com.brasaza.retrofit.RetrofitUtil
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMShareAPI
import com.vondear.rxtool.RxTool


class App : MultiDexApplication() {
    /**
     * Set in regToWx and also used by the broadcast receiver, so both registrations go through the
     * same API object.
     */
    private lateinit var api: IWXAPI

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so getContext() gets a non-null instance.
        instance = this
        RxTool.init(this)
        RetrofitUtil.initContext(this)
        UMConfigure.init(this, getString(R.string.UMENG_KEY),
                getString(R.string.UMENG_NAME), UMConfigure.DEVICE_TYPE_PHONE, "")

        UMShareAPI.get(this)

        PlatformConfig.setWeixin(getString(R.string.WX_APP_ID),
                getString(R.string.WX_APP_SECRET))

        Utils.init(this)

        regToWx()


    }

    private fun regToWx() {
        api = WXAPIFactory.createWXAPI(this, getString(R.string.WX_APP_ID), true)
        api.registerApp(getString(R.string.WX_APP_ID))

        //将该app注册到微信
        registerReceiver(object : BroadcastReceiver() {
            // The receiver is never unregistered in this code, so every later refresh broadcast
            // re-registers the same app ID.
            override fun onReceive(context: Context, intent: Intent) {
                api.registerApp(getString(R.string.WX_APP_ID))
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    companion object {
        private var instance: App? = null
        /**
         * Returns null until onCreate has run.
         */
        fun getContext() = instance
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // when the SDKs start.
        MultiDex.install(this)
    }

}
