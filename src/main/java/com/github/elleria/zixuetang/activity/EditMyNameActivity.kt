/*
 * Lets the user edit a name that arrives in the "name" extra and hand the result back to the
 * caller. initView fills the field, limits it to 20 characters, ties the clear button's visibility
 * to whether there is text, and opens the soft keyboard. setClick wires the confirm button, which
 * returns the trimmed text under "myname" with RESULT_OK, or shows a toast and stays open when the
 * text is blank. onResume and onPause report page start and end to analytics.
 */
package com.github.elleria.zixuetang.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.common.utilcode.utils.KeyboardUtils
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.common.utilcode.utils.UIHelper
import com.github.elleria.zixuetang.presenter.Presenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.umeng.analytics.MobclickAgent
import com.vondear.rxtool.view.RxToast
import kotlinx.android.synthetic.main.activity_edit_myname.*

@RequiresPresenter(Presenter::class)
class EditMyNameActivity : BaseActivity<Presenter>() {

    // Assigned only inside the confirm click handler, so as a lateinit it throws if read before
    // the first confirm.
    lateinit var myname: String

    override fun getResId(): Int {
        return R.layout.activity_edit_myname
    }

    override fun setTitle(): String {
        return ""
    }

    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init()
        UIHelper.setEditTextInputSpace(this, etNickName)
        // The default of "" keeps the field empty when the caller sent no "name" key.
        etNickName.setText(intent.extras.getString("name", ""))
        // Setting empty text also fires afterTextChanged, which then hides this clear button.
        etNickName_close.setOnClickListener { etNickName.setText("") }
        etNickName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val nickEdit = s.toString()
                // For example, pasting 25 characters keeps only the first 20. The setText call
                // re-enters this method with 20 characters, which fails the check, so it does not
                // loop.
                if (nickEdit.length > 20) {
                    etNickName.setText(nickEdit.substring(0, 20))
                    etNickName.requestFocus()
                    // setText puts the cursor at the start, so it is moved back to the end of the
                    // cut text.
                    etNickName.setSelection(etNickName.text.length)
                }
            }

            override fun afterTextChanged(ets: Editable) {
                // Runs after every change, including the prefill in initView, so the clear button
                // shows only while there is text.
                if (ets.isNotEmpty()) {
                    etNickName_close.visibility = View.VISIBLE
                } else {
                    etNickName_close.visibility = View.GONE
                }
            }
        })
        KeyboardUtils.showSoftInput(etNickName)
    }

    override fun setClick() {
        ic_back_white.setOnClickListener { finish() }
        ClickUtils.setNoFastClickListener(btnSure, object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(it: View?) {
                myname = etNickName.text.toString().trim()
                // Trimming first means a name made only of spaces counts as empty and is rejected.
                if (StringUtils.isEmpty(myname)) {
                    RxToast.showToast("姓名不为空")
                } else {
                    val intent = Intent()
                    // The caller reads the edited name from this "myname" key in its result
                    // handling.
                    intent.putExtra("myname", myname)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })
    }

    override fun initData() {

    }

    override fun hideToolBar(): Boolean {
        return true
    }

    override fun onRefresh() {

    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause so each visit is counted as one page session.
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }
}
