/*
 * Lists the parent-circle posts the user has collected, loading them 10 at a time. After the view
 * exists, a FindCircleAdapter is bound to Rvcollect and CollectParentCirclePresenter is asked for
 * the first page. Each reply arrives in showCollectParentCirclesucc. The reply replaces the rows
 * when lastId is empty and appends them otherwise. Scrolling to the end calls loadMoreData only
 * while the previous page was full. That method moves lastId to getlastByDirection(false) and asks
 * again.
 */
package com.github.elleria.zixuetang.Fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.adapter.FindCircleAdapter
import com.github.elleria.zixuetang.entity.ParentCircle
import com.github.elleria.zixuetang.presenter.CollectParentCirclePresenter
import com.brasaza.base.BaseFragment
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_collect_zuowen.*


@RequiresPresenter(value = CollectParentCirclePresenter::class)
class CollectParentCircleFragment : BaseFragment<CollectParentCirclePresenter>() {
    // Paging cursor shared by loadMoreData and the callback. Empty means the reply is the first
    // page.
    private var lastId = ""
    private lateinit var adapter: FindCircleAdapter
    // The most recent page only. Its size decides whether another page may exist.
    private lateinit var lists: List<ParentCircle>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onAttach(activity as Context)

    }

    // Uses the same layout as the other collection fragments, which provides Rvcollect.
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
        adapter = FindCircleAdapter()
        adapter.bindToRecyclerView(Rvcollect)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Fewer than 10 items in the last page means the server has nothing further, so no
                // request is made.
                if (lists.size == 10) {
                    loadMoreData()
                }
            }

        }, Rvcollect)

        presenter.showCollectParentCircleList(activity as Context, lastId)

    }

    fun loadMoreData() {
        // Updating the cursor first makes the callback append instead of replace.
        lastId = adapter.getlastByDirection(false)
        presenter.showCollectParentCircleList(activity as Context, lastId)
    }

    fun showCollectParentCirclesucc(parentCirclelist: List<ParentCircle>?) {
        lists = parentCirclelist!!
        if (lastId == "") {
            if (parentCirclelist.isEmpty()) {
                // With no collected posts, the adapter's data is cleared.
                adapter.setNewData(null)
            } else {
                adapter.setNewData(parentCirclelist)
                // For example, 3 posts on the first page disables load-more immediately.
                if (parentCirclelist.size < 10)
                    adapter.loadMoreEnd()
            }
        } else {
            adapter.addData(parentCirclelist)
            // For example, a later page of 10 calls loadMoreComplete, and a page of 5 calls
            // loadMoreEnd.
            if (parentCirclelist.size < 10)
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
        // Closes the timing opened in onResume under the same page name.
        MobclickAgent.onPageEnd("CollectScreen")
    }
}
