/*
 * Lists the user's card payment history page by page. The first request goes out with an empty
 * lastId, and each later request uses a cursor taken from the adapter's data. queryOrderListSucc
 * treats a result as the first page while lastId is still empty: it replaces the adapter data, and
 * otherwise appends to it. Loading ends once a page holds fewer than 10 entries. lists keeps only
 * the latest page, and the load-more listener checks its size.
 */
package com.github.elleria.zixuetang.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.adapter.CardPayHistoryAdapter
import com.github.elleria.zixuetang.entity.CardPayHistory
import com.github.elleria.zixuetang.presenter.CardPayHistoryPresenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent

@RequiresPresenter(CardPayHistoryPresenter::class)
class CardPayHistoryActivity : BaseActivity<CardPayHistoryPresenter>() {
    /**
     * Empty for the first page. Once loadMoreData sets it, every later result is appended.
     */
    private var lastId: String = ""

    private lateinit var adapter: CardPayHistoryAdapter
    /**
     * Holds the last page received, not the whole history.
     */
    private lateinit var lists: List<CardPayHistory>

    override fun getResId(): Int = R.layout.activity_cardpayhistory

    override fun setTitle(): String = ""

    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init()

        presenter.queryOrderList(this, lastId)
        findViewById<RecyclerView>(R.id.payhistoryRv).layoutManager = LinearLayoutManager(this)
        adapter = CardPayHistoryAdapter()
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.payhistoryRv))
        // A full page holds 10 entries; only then can there be more to load.
        adapter.setOnLoadMoreListener({
            if (lists.size == 10) {
                loadMoreData()
            }
        }, findViewById<RecyclerView>(R.id.payhistoryRv))
    }

    override fun initData() {}

    override fun setClick() {
        findViewById<ImageView>(R.id.ic_back_black).setOnClickListener { finish() }
    }

    /**
     * The cursor is stored in lastId before the request, so queryOrderListSucc appends the reply
     * instead of replacing the list.
     */
    fun loadMoreData() {
        lastId = adapter.getlastByDirection(false)
        presenter.queryOrderList(this, lastId)
    }

    fun queryOrderListSucc(datalist: List<CardPayHistory>?) {
        if (lastId == "") {
            if (datalist != null && datalist.isNotEmpty()) {
                lists = datalist
                adapter.setNewData(datalist)
                // For example, 6 entries on the first page end loading, so no second page is asked
                // for.
                if (datalist.size < 10) {
                    adapter.loadMoreEnd()
                }
            } else {
                // A null or empty first page clears the list.
                adapter.setNewData(null)
            }
        } else {
            if (datalist != null) {
                lists = datalist
                adapter.addData(datalist)
                // For example, a full page of 10 leaves loading open for the next scroll, while 4
                // entries end it.
                if (datalist.size < 10) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
            } else {
                // A null later page is treated as the end of the history.
                adapter.loadMoreEnd()
            }
        }
    }

    override fun onRefresh() {}

    override fun hideToolBar(): Boolean = true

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
