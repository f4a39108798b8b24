/*
 * Shows a list of books. initView asks BookListPresenter for the list and attaches a BookAdapter
 * with a header to the Rvbook view. The presenter hands the result back through
 * showBookListListSucc. The back icon closes the screen, and page views are reported to Umeng in
 * onResume and onPause.
 */
package com.github.elleria.zixuetang.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.adapter.BookAdapter
import com.github.elleria.zixuetang.entity.Book
import com.github.elleria.zixuetang.presenter.BookListPresenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent

@RequiresPresenter(BookListPresenter::class)
class BookListActivity : BaseActivity<BookListPresenter>(){
    private lateinit var adapter: BookAdapter
    override fun getResId(): Int {
        return R.layout.activity_booklist
    }

    override fun setTitle(): String {
        return ""
    }

    override fun initView() {
        showContentView()
        ImmersionBar.with(this)
                .statusBarColor(R.color.theme_book)//顶部状态栏颜色
                .statusBarDarkFont(false)//顶部状态栏字体颜色是否变黑
                .flymeOSStatusBarFontColor(R.color.white)//适配Flyme OS魅族用户设置状态栏字体颜色
                .fitsSystemWindows(true)//解决状态栏和布局重叠问题
               .init()

        // The request is sent before adapter is set, so the success callback must arrive after
        // initView finishes; otherwise it would touch the lateinit adapter before it is set.
        presenter.showBookList(this,"")
        val rvbook=findViewById<RecyclerView>(R.id.Rvbook)
        rvbook.layoutManager=LinearLayoutManager(this)
        adapter= BookAdapter( )
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.Rvbook) )
        // Inflated with no parent and added as a header, so it stays above whatever rows the
        // loaded data later supplies.
        var headView=layoutInflater.inflate(R.layout.activity_booklist_head,null)
        adapter.addHeaderView(headView)
    }

    override fun initData() {

    }

    override fun setClick() {
        findViewById<ImageView>(R.id.ic_back_white).setOnClickListener {
            finish()
        }
    }

    fun showBookListListSucc(list:List<Book>){

        // Hands the loaded books to the adapter; this is the only place in this screen where rows
        // are supplied.
        adapter.setNewData(list)

    }

    override fun onRefresh() {

    }

    override fun hideToolBar(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(this.javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(this.javaClass.simpleName)
        MobclickAgent.onPause(this)
    }

}
