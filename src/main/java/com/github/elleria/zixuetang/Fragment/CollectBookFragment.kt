/*
 * Shows the user's collected books as a paged list. onViewCreated binds a BookAdapter to Rvcollect
 * and asks CollectBookPresenter for the first page, and the presenter answers through
 * showCollectBookListsucc. lastId is the paging cursor: empty for the first page, otherwise the
 * value of getlastByDirection(false). The callback checks it to either replace or append rows.
 * Pages hold up to 10 items, and only a full page lets scrolling request another one.
 */
package com.github.elleria.zixuetang.Fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.adapter.BookAdapter
import com.github.elleria.zixuetang.entity.Book
import com.github.elleria.zixuetang.presenter.CollectBookPresenter
import com.brasaza.base.BaseFragment
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_collect_zuowen.*


@RequiresPresenter(value = CollectBookPresenter::class)
class CollectBookFragment : BaseFragment<CollectBookPresenter>() {
    // Stays empty until loadMoreData sets it, and the callback reads it to choose between
    // replacing and appending.
    private var lastId = ""
    private lateinit var adapter: BookAdapter
    // Holds only the latest page, not every row shown, and the load-more listener checks its size.
    private lateinit var lists: List<Book>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onAttach(activity as Context)

    }

    override fun setContentView(): Int = R.layout.fragment_collect_zuowen

    override fun initView(view: View) {
    }

    override fun loadData() {
    }

    override fun setClick() {
    }

    override fun onRefresh() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Rvcollect.layoutManager = LinearLayoutManager(activity)
        adapter = BookAdapter()
        adapter.bindToRecyclerView(Rvcollect)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // A full last page (10 items) fetches more. A page of 6 does nothing.
                if (lists.size == 10) {
                    loadMoreData()
                }
            }

        }, Rvcollect)
        presenter.showCollectBookList(activity as Context, lastId)
    }

    fun loadMoreData() {
        // Set before the request so the reply takes the append branch.
        lastId = adapter.getlastByDirection(false)
        presenter.showCollectBookList(activity as Context, lastId)
    }

    fun showCollectBookListsucc(booklist: List<Book>?) {
        lists = booklist!!
        if (lastId == "") {
            if (booklist.isEmpty()) {
                // An empty first page clears the list.
                adapter.setNewData(null)
            } else {
                adapter.setNewData(booklist)
                // A short first page, for example 7 items, turns load-more off at once.
                if (booklist.size < 10)
                    adapter.loadMoreEnd()
            }
        } else {
            adapter.addData(booklist)
            // A later page of 4 (or 0) ends paging, while a page of 10 keeps load-more on.
            if (booklist.size < 10)
                adapter.loadMoreEnd()
            else
                adapter.loadMoreComplete()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("CollectScreen") //统计页面("CollectScreen"为页面名称，可自定义)
    }

    override fun onPause() {
        super.onPause()
        // Uses the same page name as onPageStart, so the time between resume and pause is counted
        // for that page.
        MobclickAgent.onPageEnd("CollectScreen")
    }

}
