/*
 * Lets the user bind a phone number by entering it, requesting an SMS code and typing a
 * four-character code, then hands off to LoginUserDataActivity. Tapping the get-code button checks
 * the number, starts a 60-second countdown and asks the presenter to send the code. A hidden
 * EditText takes the code, and a TextWatcher shows each character in one of four TextViews. When
 * the fourth character arrives, the watcher asks the presenter to verify the number and code. The
 * click handler and the watcher both write phoneNum, which queryCodeTokenSucc later forwards. The
 * public *Succ methods take the presenter's results.
 */
package com.github.elleria.zixuetang.activity

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.common.utilcode.utils.KeyboardUtils
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.common.utilcode.widget.PhoneEditText
import com.github.elleria.zixuetang.constants.UserInfoConst
import com.github.elleria.zixuetang.entity.LoginBean
import com.github.elleria.zixuetang.presenter.LoginBindPhonePresenter
import com.github.elleria.zixuetang.utils.UserUtil
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.vondear.rxtool.RxRegTool
import com.vondear.rxtool.view.RxToast

@RequiresPresenter(LoginBindPhonePresenter::class)
class LoginBindPhoneActivity : BaseActivity<LoginBindPhonePresenter>() {

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * always shows the toast.
     */
    private var mPressedTime = 0L
    /**
     * Set from the phone field before either presenter request is made, so it holds a value by the
     * time queryCodeTokenSucc reads it.
     */
    private lateinit var phoneNum: String
    /**
     * The four code boxes in on-screen order; index i shows character i of the hidden input, so
     * onTextChanged relies on exactly four entries.
     */
    private val numList = ArrayList<TextView>()
    /**
     * Window in milliseconds within which a second back press closes the screen.
     */
    val EXIT = 2000

    override fun getResId(): Int {
        return R.layout.activity_login_bindphone
    }

    override fun setTitle(): String {
        return ""
    }

    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init()

        numList.add(findViewById(R.id.tv_inputPickupNum1))
        numList.add(findViewById(R.id.tv_inputPickupNum2))
        numList.add(findViewById(R.id.tv_inputPickupNum3))
        numList.add(findViewById(R.id.tv_inputPickupNum4))

        val etInputPickupNum = findViewById<EditText>(R.id.et_inputPickupNum)
        etInputPickupNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Clears every box first, so characters that were deleted do not stay on screen.
                for (tvNum in numList) {
                    tvNum.text = ""
                }
                // Drops leading and trailing characters at or below a space, so stray whitespace
                // is not shown in a box.
                val content = s.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(content)) {
                    val len = content.length
                    // Example: content "12" fills boxes 0 and 1 with digits and the pressed style,
                    // then the 3 downTo 2 loop resets boxes 3 and 2 to normal. With four
                    // characters that second loop runs no steps.
                    for (i in 0 until len) {
                        numList[i].text = content.substring(i, i + 1)
                        numList[i].setBackgroundResource(R.drawable.shape_phonecode_et_tx_pressed)
                    }
                    for (i in 3 downTo len) {
                        numList[i].setBackgroundResource(R.drawable.shape_phonecode_et_tx_normal)
                    }
                } else {
                    for (tvNum in numList) {
                        tvNum.setBackgroundResource(R.drawable.shape_phonecode_et_tx_normal)
                    }
                }
            }

            override fun afterTextChanged(editable: Editable) {
                val code = editable.toString()
                // Verification starts only at exactly four characters, and again each time an edit
                // brings the text back to four.
                if (code.length == 4) {
                    // Reads the number again at this point because the user may have changed it
                    // since requesting the code.
                    phoneNum = findViewById<PhoneEditText>(R.id.etPhoneNum).phoneText.trim()
                    if (StringUtils.isEmpty(this@LoginBindPhoneActivity.phoneNum)) {
                        RxToast.showToast("手机号码为空")
                        return
                    }
                    presenter.queryCodeToken(this@LoginBindPhoneActivity, phoneNum,code)
                }
            }
        })
        KeyboardUtils.showSoftInput(this)

    }
    /**
     * Forwards openid and unionid from the intent that opened this screen, together with the
     * verified number, then closes this screen.
     */
    fun queryCodeTokenSucc() {
        val dataintent = Intent(this, LoginUserDataActivity::class.java)
        dataintent.putExtra("openid",getIntent().getStringExtra("openid"))
        dataintent.putExtra("unionid",getIntent().getStringExtra("unionid"))
        dataintent.putExtra("phone",phoneNum)
        startActivity(dataintent)
        finish()
    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * Counts down 60 s in 1 s ticks and keeps the send button disabled until onFinish. Leaving the
     * screen cancels it.
     */
    internal fun updateCode() {
        val psv = findViewById<RelativeLayout>(R.id.psv)
        psv.visibility = View.VISIBLE
        countDownTimer = object : CountDownTimer(60000, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                // Integer division shows whole seconds; for example, 59400 ms left shows 59.
                findViewById<TextView>(R.id.VerifyCode_tip).text = (millisUntilFinished / 1000).toString() + "s后重新获取 "
                findViewById<TextView>(R.id.tvGetVerifyCode).isClickable = false
                findViewById<TextView>(R.id.tvGetVerifyCode).setTextColor(Color.parseColor("#B6B6B6"))
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tvGetVerifyCode).isClickable = true
                findViewById<TextView>(R.id.tvGetVerifyCode).setTextColor(Color.parseColor("#FC9A7D"))
                findViewById<TextView>(R.id.VerifyCode_tip).text = ""
            }
        }.start()
    }


    override fun initData() {
    }

    override fun setClick() {
        ClickUtils.setNoFastClickListener(findViewById<TextView>(R.id.tvGetVerifyCode), object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(it: View?) {
                phoneNum = findViewById<PhoneEditText>(R.id.etPhoneNum).phoneText.trim()
                // An invalid number only shows a toast, so no countdown starts and no code is
                // requested.
                if (RxRegTool.isMobileExact(phoneNum)) {
                    // The countdown starts before the send request, so the button is locked even
                    // while the request is still pending.
                    updateCode()
                    presenter.sendVerifyCode(this@LoginBindPhoneActivity, phoneNum)
                    // Makes the hidden code input focusable and focuses it, so the user can type
                    // the code as soon as it is requested.
                    findViewById<EditText>(R.id.et_inputPickupNum).isFocusable = true
                    findViewById<EditText>(R.id.et_inputPickupNum).isFocusableInTouchMode = true
                    findViewById<EditText>(R.id.et_inputPickupNum).requestFocus()
                } else {
                    RxToast.showToast("请输入正确的手机号")
                }
            }
        })
    }

    override fun onRefresh() {
    }

    fun sendVerifyCodeSucc() {
        RxToast.showToast("验证码发送成功")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on to the Umeng social SDK so it receives results from screens it
        // launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun hideToolBar(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    fun loginSucc(data: LoginBean) {
        Log.i("LoginBindPhone","loginSucc===>")
        // Only code 200 saves the user and leaves the screen; any other code shows errMsg and
        // keeps the screen open.
        if (data.code == 200) {
            UserUtil.saveUserInfo(this,data)
            // An isCompleted value that matches neither constant starts no screen, but finish
            // still runs below.
            when(data.isCompleted) {
                UserInfoConst.REGISTERED_NO_INFO -> {
                    startActivity(Intent(this,LoginUserDataActivity::class.java))
                }
                UserInfoConst.HAS_INFO -> {
                    startActivity(Intent(this, MainActivity::class.java))
                }
            }
            finish()
        } else {
            RxToast.showToast(data.errMsg)
        }
    }

    override fun onBackPressed() {
        val mNowTime = System.currentTimeMillis()
        // Example: a press at 10000 ms with mPressedTime 0 shows the toast; a second press at
        // 11500 is 1500 ms later, within 2000, so the screen finishes.
        if (mNowTime - mPressedTime > EXIT) {//比较两次按键时间差
            RxToast.showToast(R.string.press_again_to_exit_the_program)
            mPressedTime = mNowTime
        } else {//退出程序
            this.finish()
        }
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
