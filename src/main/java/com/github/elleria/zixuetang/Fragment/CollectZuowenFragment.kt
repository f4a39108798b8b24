/*
 * Displays the compositions the user has collected in a list that grows as the user scrolls.
 * onViewCreated binds a CompositionAdapter to Rvcollect and requests the first page from
 * CollectZuowenPresenter. The presenter delivers each page to showCollectCompositionListsucc. An
 * empty lastId means the data replaces what is shown. Otherwise, lastId holds the value
 * getlastByDirection(false) gave and the data is appended. A page of 10 keeps load-more available,
 * and anything smaller ends it.
 */
package com.github.elleria.zixuetang.Fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.adapter.CompositionAdapter
import com.github.elleria.zixuetang.entity.Composition
import com.github.elleria.zixuetang.presenter.CollectZuowenPresenter
import com.brasaza.base.BaseFragment
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_collect_zuowen.*


@RequiresPresenter(value = CollectZuowenPresenter::class)
class CollectZuowenFragment : BaseFragment<CollectZuowenPresenter>() {
    // Empty only before the first load-more. After that, it holds the cursor sent with each
    // request.
    private var lastId = ""
    private lateinit var adapter: CompositionAdapter
    // Assigned on every reply and read by the load-more listener. It holds the latest page, not
    // the whole list.
    private lateinit var lists: List<Composition>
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
        adapter = CompositionAdapter()
        adapter.bindToRecyclerView(Rvcollect)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Only a full page, for example 10 compositions, triggers another request. A page
                // of 8 means none remain.
                if (lists.size == 10) {
                    loadMoreData()
                }
            }

        }, Rvcollect)
        // lastId is still empty here, so the reply fills the list from scratch.
        presenter.showCollectCompositionList(activity as Context, lastId)
    }

    fun loadMoreData() {
        // The cursor changes before the call, so the reply is treated as a following page.
        lastId = adapter.getlastByDirection(false)
        presenter.showCollectCompositionList(activity as Context, lastId)
    }

    fun showCollectCompositionListsucc(compositionlist: List<Composition>?) {
        lists = compositionlist!!
        if (lastId == "") {
            if (compositionlist.isEmpty()) {
                // Passing null leaves the list with no rows when nothing is collected.
                adapter.setNewData(null)
            } else {
                adapter.setNewData(compositionlist)
                // A first page of, say, 2 items marks the list as complete right away.
                if (compositionlist.size < 10)
                    adapter.loadMoreEnd()
            }
        } else {
            adapter.addData(compositionlist)
            // A following page shorter than 10, including an empty one, ends loading. A page of
            // exactly 10 reopens it.
            if (compositionlist.size < 10)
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
        // Paired with onPageStart in onResume under the same name, so analytics records how long
        // the page was visible.
        MobclickAgent.onPageEnd("CollectScreen")
    }
}
