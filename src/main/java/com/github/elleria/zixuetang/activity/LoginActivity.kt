/*
 * Login screen whose main path is the ivWeiXin button. It asks for read and write external storage
 * permissions and calls presenter.wxAuth() only if they are granted. Activity results are
 * forwarded to UMShareAPI so the share SDK can finish its authorization flow.
 * checkUserRegistedSucc takes the server's registration check result. On code 200 it saves the
 * token and opens MainActivity, on code 100 it opens LoginBindPhoneActivity with openid and
 * unionid, and otherwise it toasts the message. A second back press within EXIT ms closes the
 * screen.
 */
package com.github.elleria.zixuetang.activity

import android.Manifest
import android.content.Intent
import android.util.Log
import android.view.View

import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.common.utilcode.business.RxPermissionsUtils
import com.github.elleria.zixuetang.common.utilcode.callback.TCallback
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.constants.UserInfoConst
import com.github.elleria.zixuetang.entity.IsRegist
import com.github.elleria.zixuetang.presenter.LoginPresenter
import com.github.elleria.zixuetang.utils.UserUtil
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.response.BaseRes
import com.brasaza.util.ClickUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.tbruyelle.rxpermissions2.RxPermissions
import com.vondear.rxtool.view.RxToast
import kotlinx.android.synthetic.main.activity_login.*

@RequiresPresenter(LoginPresenter::class)
class LoginActivity : BaseActivity<LoginPresenter>() {
    override fun getResId(): Int {
        return R.layout.activity_login
    }

    override fun setTitle(): String {
        return ""
    }

    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(false).init()
        // Gives the presenter this activity for its share API setup before any button can start
        // wxAuth.
        presenter.initShareAPI(this)
    }

    override fun initData() {

    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(ivWeiXin, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(it: View?) {
                RxPermissionsUtils.requestPermissions(RxPermissions(this@LoginActivity), object : TCallback<Boolean> {
                    override fun callback(granted: Boolean?) {
                        // A denied request does nothing, so the user stays here and can tap again.
                        if (granted!!) {
                            presenter.wxAuth()
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        })
        ClickUtils.setNoFastClickListener(xieyi, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(it: View?) {
                // The xieyi link opens AgreementActivity on top and leaves the login screen in the
                // back stack.
                startActivity(Intent(this@LoginActivity, AgreementActivity::class.java))
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Third-party authorization returns through onActivityResult. The share SDK only receives
        // that result because it is passed on here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onRefresh() {

    }

    override fun hideToolBar(): Boolean {
        return true
    }

    fun checkUserRegistedSucc(res: BaseRes<IsRegist>, openid: String?, unionid: String?) {
        Log.i("xjs", "loginSucc===>")
        // 200 means the account is already registered: the access token and HAS_INFO status are
        // stored before MainActivity opens.
        if (res.code == 200) {
            UserUtil.saveToken(this, res.data!!.access_token)
            UserUtil.saveUserStatus(this, UserInfoConst.HAS_INFO)
            startActivity(Intent(this@LoginActivity, MainActivity::class.java))
            finish()
        } else if (res.code == 100) {
            val intent = Intent(this@LoginActivity, LoginBindPhoneActivity::class.java)
            intent.putExtra("openid", openid)
            intent.putExtra("unionid", unionid)
            startActivity(intent)
            finish()
        } else if (!StringUtils.isEmpty(res.message)) {
            RxToast.showToast(res.message)
        }
    }

    // Time of the last back press that showed the toast. It starts at 0, so the first press always
    // shows the toast.
    private var mPressedTime: Long = 0

    // Window in milliseconds for the second back press to count as exit.
    val EXIT = 2000

    override fun onBackPressed() {
        val mNowTime = System.currentTimeMillis()
        // Pressing at 10000 ms shows the toast and stores the time. Pressing again at 11500 ms
        // gives a gap of 1500, which is not over 2000, so the screen finishes. A gap of exactly
        // 2000 also finishes.
        if (mNowTime - mPressedTime > EXIT) {
            RxToast.showToast(R.string.press_again_to_exit_the_program)
            mPressedTime = mNowTime
        } else {//两次按键小于2秒时，退出应用
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause so analytics counts each visit as one page session.
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }
}
