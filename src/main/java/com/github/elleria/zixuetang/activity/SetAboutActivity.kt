/*
 * Shows the installed app version and an underlined text that starts a manual update check when
 * tapped. The tap asks SetAboutPresenter for version data. getansoftSucc then hands a non-null
 * YNVersion to UpdateManager, which runs the check. All listeners are set in initView, so setClick
 * stays empty. onResume and onPause make paired MobclickAgent page calls.
 */
package com.github.elleria.zixuetang.activity

import android.graphics.Paint
import android.view.View
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.common.utilcode.utils.AppUtils
import com.github.elleria.zixuetang.entity.YNVersion
import com.github.elleria.zixuetang.presenter.SetAboutPresenter
import com.github.elleria.zixuetang.utils.UpdateManager
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_set_about.*

@RequiresPresenter(value =SetAboutPresenter::class )
class SetAboutActivity : BaseActivity<SetAboutPresenter>(){
    override fun getResId(): Int {
        return R.layout.activity_set_about
    }

    override fun setTitle(): String {
       return ""

    }

    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init()
        // The label is fixed text, then two spaces, then the versionName that AppUtils reports for
        // the installed package.
        version.text="自学糖版本号  "+AppUtils.getAppVersionName()
        // Adds the underline flag to the paint flags already set.
        yinshi.paint.flags= yinshi.paint.flags or Paint.UNDERLINE_TEXT_FLAG
        ic_back_black.setOnClickListener(View.OnClickListener {
            finish()
        })
        // Tapping yinshi sends the presenter a request for version data, passing this activity,
        // rather than opening a page.
        yinshi.setOnClickListener(View.OnClickListener {
            presenter.getansoft(this)
        })
    }

    override fun initData() {
    }

    override fun setClick() {
    }

    // A null version is ignored with no feedback. Otherwise UpdateManager receives the server
    // version, the download URL and a fixed prompt, and checkUpdateByClick runs the check as a
    // user-started request.
    fun getansoftSucc(ynVersion: YNVersion?) {
        if (ynVersion != null) {
            val updateManager = UpdateManager(ynVersion.version, ynVersion.updateUrl,"检测到有新的版本，请下载更新！",this)
            updateManager.checkUpdateByClick()
        }
    }
    override fun onRefresh() {
    }

    override fun hideToolBar(): Boolean {
        return true
    }
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)
    }


    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }
}
