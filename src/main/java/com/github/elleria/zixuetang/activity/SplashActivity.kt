/*
 * Launch screen that waits one second and then opens either the main screen or the login screen,
 * and finishes itself. The route depends on two stored values: a non-empty "token" string and a
 * "status" int equal to UserInfoConst.HAS_INFO. The timer's Disposable lives in a field, and
 * onDestroy disposes it so routing never runs after the splash is gone.
 */
package com.github.elleria.zixuetang.activity

import android.content.Intent
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.constants.UserInfoConst
import com.github.elleria.zixuetang.presenter.Presenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent
import com.vondear.rxtool.RxSPTool
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@RequiresPresenter(Presenter::class)
class SplashActivity : BaseActivity<Presenter>() {
    override fun getResId(): Int {
        return R.layout.activity_splash
    }

    override fun setTitle(): String {
        return ""
    }

    override fun initView() {
        showContentView()
        // fitsSystemWindows(false) lets the splash layout draw under the status bar, unlike the
        // other screens, which pass true.
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(false).init()

        // Waits one second, then routes on the main thread, where startActivity and finish must be
        // called. Leaving the splash first cancels it.
        timer = Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { goToLoginOrMain() }
    }

    private fun goToLoginOrMain() {
        //判断用户是否已经登录
        var token = RxSPTool.getString(this, "token")
        // An empty stored token counts as not logged in.
        var hasToken = token.isNotEmpty()
        var status = RxSPTool.getInt(this, "status")
        var hasInfo = UserInfoConst.HAS_INFO
        // Both checks must pass; for example, a non-empty token with a status other than HAS_INFO
        // still leads to the login screen.
        if (hasToken && hasInfo == status) {
            //已经登录
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        // Finishing the splash takes it off the back stack, so Back from the next screen does not
        // return here.
        finish()

    }

    override fun initData() {

    }

    override fun setClick() {

    }

    override fun onRefresh() {
    }

    override fun hideToolBar(): Boolean {
        return true
    }

    /**
     * Stays null until initView subscribes, so onDestroy uses a safe call.
     */
    private var timer: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        timer?.dispose()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(this::class.java.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(this::class.java.simpleName)
        MobclickAgent.onPause(this)
    }
}
