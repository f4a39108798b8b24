/*
 * Shows the user's saved items in three swipeable pages: parent circle, essays and book lists.
 * Each page is a fragment created in initView and handed to CollectPagerAdapter on the ViewPager.
 * The TabLayout is then tied to the ViewPager. Analytics page tracking starts in onResume and ends
 * in onPause.
 */
package com.github.elleria.zixuetang.activity

import android.support.v4.app.Fragment

import com.github.elleria.zixuetang.Fragment.CollectBookFragment
import com.github.elleria.zixuetang.Fragment.CollectParentCircleFragment
import com.github.elleria.zixuetang.Fragment.CollectZuowenFragment
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.adapter.CollectPagerAdapter
import com.github.elleria.zixuetang.presenter.Presenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_mycollect.*

@RequiresPresenter(Presenter::class)
class MYCollectActivity : BaseActivity<Presenter>() {

    // These titles are not passed to the adapter here; only their count is used, as the offscreen
    // page limit.
    internal val TabTypes = arrayOf("家长圈", "作文", "书单")
    internal var fragments: MutableList<Fragment> = ArrayList()

    override fun getResId(): Int {
        return R.layout.activity_mycollect

    }

    override fun setTitle(): String {
        return ""
    }

    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init()
        // The order of adding sets the page order: index 0 parent circle, 1 essays, 2 books.
        fragments.add(CollectParentCircleFragment())
        fragments.add(CollectZuowenFragment())
        fragments.add(CollectBookFragment())

        vp.adapter = CollectPagerAdapter(supportFragmentManager, fragments)
        tl.setupWithViewPager(vp)
        // Opens on index 1, the essay page, rather than on the first tab.
        vp.currentItem = 1
        // A limit of 3 is more than the two neighbours a three-page pager can have, so none of the
        // fragments is destroyed when the user swipes.
        vp.offscreenPageLimit = TabTypes.size

    }

    override fun initData() {

    }

    override fun setClick() {
        ic_back_white.setOnClickListener { finish() }
    }

    override fun onRefresh() {
    }

    override fun hideToolBar(): Boolean {
        return true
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
