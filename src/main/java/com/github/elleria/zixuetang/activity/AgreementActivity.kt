/*
 * Shows a static privacy agreement screen. Six title and content pairs are read from string
 * resources into a list and shown in a vertical RecyclerView, below a header that holds the tips
 * text. The back icon closes the screen. onResume and onPause report the page to Umeng analytics
 * under the class's simple name.
 */
package com.github.elleria.zixuetang.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.adapter.AgreementAdapter
import com.github.elleria.zixuetang.entity.YNAgreeItem
import com.github.elleria.zixuetang.presenter.Presenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_agreement.*

/**
 * 隐私
 */
@RequiresPresenter(Presenter::class)
class AgreementActivity : BaseActivity<Presenter>() {
    // Created in initView; because it is lateinit, any use before that call throws.
    private lateinit var mAdapter: AgreementAdapter
    // Holds the agreement sections in display order; it is filled in initView and handed to the
    // adapter as its data.
    private val mDatas: ArrayList<YNAgreeItem> = ArrayList()
    override fun getResId(): Int {
        return R.layout.activity_agreement
    }

    override fun setTitle(): String {
       return ""
    }
    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init()
        findViewById<ImageView>(R.id.ic_back_black).setOnClickListener {
            finish()
        }
        // Sections are added first to sixth, so this order is the order on screen; each resource
        // text is turned into a plain String.
        mDatas.add(YNAgreeItem(resources.getText(R.string.agree_title_first).toString(),resources.getText(R.string.agree_content_first).toString()))
        mDatas.add(YNAgreeItem(resources.getText(R.string.agree_title_second).toString(),resources.getText(R.string.agree_content_second).toString()))
        mDatas.add(YNAgreeItem(resources.getText(R.string.agree_title_third).toString(),resources.getText(R.string.agree_content_third).toString()))
        mDatas.add(YNAgreeItem(resources.getText(R.string.agree_title_fourth).toString(),resources.getText(R.string.agree_content_fourth).toString()))
        mDatas.add(YNAgreeItem(resources.getText(R.string.agree_title_fifth).toString(),resources.getText(R.string.agree_content_fifth).toString()))
        mDatas.add(YNAgreeItem(resources.getText(R.string.agree_title_sixth).toString(),resources.getText(R.string.agree_content_sixth).toString()))
        rv_agreement.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = AgreementAdapter()
        rv_agreement.adapter = mAdapter
        // Inflated with no parent; the adapter shows it above the six sections, and its tips text
        // is filled a few lines below.
        val headerView = View.inflate(this,R.layout.yn_agree_item_top,null)
        mAdapter.setHeaderView(headerView)
        // Lets up to 10 off-screen rows stay cached; the header plus six sections make seven rows,
        // so all of them fit.
        rv_agreement.setItemViewCacheSize(10)
        headerView.findViewById<TextView>(R.id.agree_tips_content).setText(resources.getText(R.string.tips_content))
        mAdapter.setNewData(mDatas)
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

    override fun onResume() {
        super.onResume()
        // Start and end use the same page name, so this call pairs with the onPageEnd in onPause
        // for the page time to be counted.
        MobclickAgent.onPageStart(this.javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(this.javaClass.simpleName)
        MobclickAgent.onPause(this)
    }

}
