/*
 * Shows one book's details. The launching intent's extras carry the book id, name and synopsis;
 * the name and synopsis fill a list header at once, and the id goes to BookDetailPresenter to load
 * the detail rows. The presenter reports back through loginShowBookSucc, which fills the adapter
 * and sets the collect button from the server's flag. Clicking collect toggles a local flag and
 * asks the presenter to add or cancel the book. Clicking like marks it and sends a praise update.
 */
package com.github.elleria.zixuetang.activity

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.adapter.BookDetailAdapter
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.BookDetails
import com.github.elleria.zixuetang.presenter.BookDetailPresenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent

@RequiresPresenter(BookDetailPresenter::class)
class BookDetailActivity :BaseActivity<BookDetailPresenter>(){
     private lateinit var adapter:BookDetailAdapter
     lateinit var id:String
     private lateinit var headView:View
     /**
      * Mirrors whether the book is collected. It is set from isCollect on load and flipped on each
      * collect click, and it decides which presenter call the next click makes.
      */
     var booshouchang=false
    override fun getResId(): Int {
        return R.layout.activity_bookdetail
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
        // The extras must exist and carry ID, bookName and synopsis; with no extras the !! throws.
        id = intent.extras!!.getString("ID")
        // The load starts before the adapter below is created, so loginShowBookSucc, which uses
        // adapter, must only run after initView returns.
        presenter.loginShowBook(this,id)
        val rvbookdetail=findViewById<RecyclerView>(R.id.rvbookdetail)
        rvbookdetail.layoutManager=LinearLayoutManager(this)
        adapter= BookDetailAdapter()
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rvbookdetail))
        headView = layoutInflater.inflate(R.layout.activity_bookdetail_head,null)
        adapter.addHeaderView(headView)
        headView.findViewById<TextView>(R.id.head_bookName).setText(intent.extras!!.getString("bookName"))
        headView.findViewById<TextView>(R.id.head_synopsis).setText(StringUtils.replaceN(intent.extras!!.getString("synopsis")))
    }

    override fun initData() {

    }

    override fun setClick() {
        findViewById<ImageView>(R.id.ic_back_white).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.shouchang).setOnClickListener {
            // Example: with the flag false, a click shows the selected icon and color, calls
            // addToCollection and sets the flag to true; a second click reverses both the look and
            // the call.
            if(!booshouchang){
                findViewById<ImageView>(R.id.shouchang_iv).setImageResource(R.drawable.shouchang_sel)
                findViewById<TextView>(R.id.shouchang_tv).setTextColor(Color.parseColor("#34d0cb"))
                 presenter.addToCollection(this,id)
                 booshouchang=true
            }else{
                findViewById<ImageView>(R.id.shouchang_iv).setImageResource(R.drawable.shouchang)
                findViewById<TextView>(R.id.shouchang_tv).setTextColor(Color.parseColor("#ABAEB8"))
                presenter.cancelCollection(this,id)
                booshouchang=false
            }
        }
        findViewById<LinearLayout>(R.id.dianzan).setOnClickListener {
                // Liking has no undo branch: every click shows the selected state and calls
                // updatePraise again.
                findViewById<ImageView>(R.id.dianzan_iv).setImageResource(R.drawable.zan_sel)
                findViewById<TextView>(R.id.dianzan_tv).setTextColor(Color.parseColor("#34d0cb"))
                presenter.updatePraise(this,id)
        }
    }


    fun loginShowBookSucc(bookDetails: BookDetails){
        adapter.setNewData(bookDetails.bookDetails)
        // Only 1 counts as collected; any other value shows the unselected look, using the same
        // icons and colors as the click handler.
        if(bookDetails.isCollect==1){
            findViewById<ImageView>(R.id.shouchang_iv).setImageResource(R.drawable.shouchang_sel)
            findViewById<TextView>(R.id.shouchang_tv).setTextColor(Color.parseColor("#34d0cb"))
            booshouchang=true
        }else{
            findViewById<ImageView>(R.id.shouchang_iv).setImageResource(R.drawable.shouchang)
            findViewById<TextView>(R.id.shouchang_tv).setTextColor(Color.parseColor("#ABAEB8"))
            booshouchang=false
        }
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
