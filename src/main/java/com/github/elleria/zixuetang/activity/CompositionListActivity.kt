/*
 * Lists compositions in a RecyclerView with a vertical LinearLayoutManager. On start the presenter
 * is asked for the list with two empty strings. The search icon asks again with the edit box text
 * as the second argument. Replies arrive in showCompositionListSucc, which hands the list to the
 * adapter.
 */
package com.github.elleria.zixuetang.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.ImageView

import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.adapter.CompositionAdapter
import com.github.elleria.zixuetang.entity.Composition
import com.github.elleria.zixuetang.presenter.CompositionListPresenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent

@RequiresPresenter(CompositionListPresenter::class)
class CompositionListActivity : BaseActivity<CompositionListPresenter>() {
    override fun getResId(): Int = R.layout.activity_compositionlist
    override fun setTitle(): String = ""

    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.theme_composition)
                .statusBarDarkFont(false)
                .flymeOSStatusBarFontColor(R.color.white)
                .fitsSystemWindows(true)
                .init()
        presenter.showCompositionList(this, "", "");
        findViewById<RecyclerView>(R.id.RvComposition).layoutManager = LinearLayoutManager(this)

        adapter = CompositionAdapter()
        // The adapter is bound after the layout manager is set on the same RecyclerView.
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.RvComposition))
    }

    lateinit private var adapter: CompositionAdapter
    override fun initData() {
    }

    override fun setClick() {
        findViewById<ImageView>(R.id.ic_back_white).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.compostion_search).setOnClickListener {
            // An empty search box sends "", the same arguments as the first load in initView.
            presenter.showCompositionList(this, "", findViewById<EditText>(R.id.compostion_edit).text.toString());
        }
    }
    /**
     * Both the first load and each search reply reach this method, and the whole list is passed to
     * setNewData.
     */
    fun showCompositionListSucc(list: List<Composition>) {
        adapter.setNewData(list)

    }


    override fun onRefresh() {
    }


    override fun hideToolBar(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(javaClass.simpleName);
        MobclickAgent.onResume(this);
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }
}
