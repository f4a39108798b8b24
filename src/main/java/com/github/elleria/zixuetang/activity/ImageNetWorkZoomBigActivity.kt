/*
 * Shows a list of image URLs full screen in a ViewPager, starting at a given index, with a
 * "current/total" title. initView reads the "picUrlsList" and "position" extras, then
 * initViewPager attaches ZoomBigAdapter and passes this activity as its callback. Taps on a photo
 * come back through onPhotoTap. There, a second tap within 800 ms closes the screen, and every tap
 * shows or hides the top bar. onPause and onResume report page start and end to analytics.
 */
package com.github.elleria.zixuetang.activity

import android.support.v4.view.ViewPager
import android.view.View

import com.github.elleria.zixuetang.App
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.adapter.ZoomBigAdapter
import com.github.elleria.zixuetang.presenter.Presenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.yn_activity_browse.*

import java.util.ArrayList

/**
 * 放大浏览图片界面
 */
@RequiresPresenter(Presenter::class)
class ImageNetWorkZoomBigActivity : BaseActivity<Presenter>(), View.OnClickListener, ZoomBigAdapter.Callback {


    /**
     * The 0-based index of the image to open first, taken from the "position" extra.
     */
    private var position: Int = 0
    private var picUrlsList: List<String> = ArrayList()

    private lateinit var mAdapter: ZoomBigAdapter

    override fun getResId(): Int {
        return R.layout.yn_activity_browse
    }

    override fun setTitle(): String {
        return ""
    }

    override fun initView() {
        showContentView()
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .autoStatusBarDarkModeEnable(true, 1.0f)
                .fitsSystemWindows(false)
                .init()
        picUrlsList = intent.getStringArrayListExtra("picUrlsList")
        position = intent.getIntExtra("position", 0)
        // Converts the 0-based index to a 1-based label. Position 0 of 5 URLs shows "1/5".
        browse_title!!.text = (position + 1).toString() + "/" + picUrlsList.size
        iv_back.setOnClickListener(this)
        initViewPager()
    }

    /**
     * Time of the previous photo tap in ms. It starts at 0, so the first tap's interval is huge
     * and never closes the screen.
     */
    private var fristtime: Long = 0

    /**
     * Tracks whether rl_zoombig_top is currently gone, so each tap can flip it.
     */
    internal var topBarHidden = false

    override fun onPhotoTap(view: View, x: Float, y: Float) {
        val secondTime = System.currentTimeMillis()
        val tapInterval = secondTime - fristtime
        // Taps at 1000 ms and 1500 ms are 500 ms apart, which is under 800, so the screen closes.
        // finish() does not return, so the bar toggle below still runs.
        if (tapInterval < 800) {
            finish()
        }
        fristtime = secondTime
        // Each tap flips the top bar between gone and visible.
        if (!topBarHidden) {
            rl_zoombig_top!!.visibility = View.GONE
            topBarHidden = true
        } else {
            rl_zoombig_top!!.visibility = View.VISIBLE
            topBarHidden = false
        }
    }

    private fun initViewPager() {
        // Passing this as the callback is what routes photo taps into onPhotoTap.
        mAdapter = ZoomBigAdapter(application as App, picUrlsList, this)
        vp_browse.adapter = mAdapter
        vp_browse!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(index: Int) {
                // Keeps the title in step with swipes, using the same 1-based "n/total" format as
                // initView.
                browse_title!!.text = (index + 1).toString() + "/" + picUrlsList.size
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(index: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

        })
        // Set after the adapter is attached, so the pager has pages to jump to for the requested
        // start image.
        vp_browse!!.currentItem = position
    }


    override fun onClick(v: View) {
        when (v.id) {
            // Only iv_back is registered with this listener, in initView.
            R.id.iv_back -> finish()
        }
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
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }

}
