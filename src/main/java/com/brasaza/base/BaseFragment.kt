/*
 * Wraps each subclass layout in a shared frame that holds a progress animation and an error panel,
 * and switches between the loading, content and error states. onAttach stores the context.
 * onCreateView inflates the frame once, reuses it on later calls, and places the layout id
 * returned by setContentView inside containerRl. Visibility hints trigger lazyLoadData. The show
 * methods need onCreateView to have run first, because they read the fragment view and the
 * animation it sets up.
 */
package com.brasaza.base

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.brasaza.R
import com.brasaza.nucleus.presenter.Presenter
import com.brasaza.nucleus.view.NucleusSupportFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * note : Fragment 基类
 */
abstract class BaseFragment<P : Presenter<*>> : NucleusSupportFragment<P>() {

    /**
     * Set in onAttach, and onCreateView inflates with it, so the fragment must be attached before
     * its view is created.
     */
    protected lateinit var mContext: Context
    private var baseView: View? = null
    private var childView: View? = null
    /**
     * Taken from img_progress in onCreateView; that image must hold an AnimationDrawable, or the
     * cast fails.
     */
    private lateinit var mAnimationDrawable: AnimationDrawable
    private lateinit var imgProgress: ImageView

    //是否显示给用户可显示
    private var mIsVisible = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * 初始化视图
     */
    abstract fun setContentView(): Int

    abstract fun initView(view: View)

    abstract fun setClick()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated hierarchy is kept, so a later onCreateView returns the same views and skips
        // EventBus registration, which therefore happens only once per instance.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.fragment_base, container, false)

            val contentView = setContentView()
            // Inflated with no parent, so the view has no layout params; the next lines give it
            // MATCH_PARENT in both directions so it fills containerRl.
            childView = View.inflate(mContext, contentView, null)
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            childView!!.layoutParams = params

            val containerRl = baseView!!.findViewById<RelativeLayout>(R.id.containerRl)
            containerRl.addView(childView!!)
            imgProgress = baseView!!.findViewById<ImageView>(R.id.img_progress)
            mAnimationDrawable = imgProgress.drawable as AnimationDrawable

            // greenrobot EventBus rejects a class with no @Subscribe method, and onEvent supplies
            // one; onDestroy unregisters.
            EventBus.getDefault().register(this)
        }
        return baseView!!
    }

    /**
     * Runs on every call, not only on a change, so two true hints in a row call lazyLoadData
     * twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            mIsVisible = true
            onVisible()
        } else {
            mIsVisible = false
            onInvisible()
        }
    }

    /** support 28 的 Fragment 没有 requireView() */
    fun requireView(): View = view!!

    /**
     * 执行数据加载
     */
    protected open fun lazyLoadData() {}

    /**
     * 用户可见时执行加载数据
     */
    private fun onVisible() {
        // With no activity attached yet, loading runs once after a 200 ms timer on the main
        // thread, and the activity is not checked again.
        if(activity==null){
            Observable.timer(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        lazyLoadData()
                    }
        }else{
            lazyLoadData()
        }
    }

    /**
     * 用户不可见执行
     */
    protected open fun onInvisible() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * 加载数据
     */
    protected abstract fun loadData()

    abstract fun onRefresh()

    /**
     * Shows ll_progress_bar and starts the animation while hiding the content and the error panel;
     * the safe calls skip any panel the layout lacks.
     */
    protected fun showLoading() {
        if (view!!.findViewById<View>(R.id.ll_progress_bar) == null || view!!.findViewById<View>(R.id.ll_progress_bar).visibility != View.VISIBLE)
            view!!.findViewById<View>(R.id.ll_progress_bar)?.visibility = View.VISIBLE
        if (!mAnimationDrawable.isRunning)
            mAnimationDrawable.start()

        if (childView == null || childView!!.visibility != View.GONE) {
            childView?.visibility = View.GONE
        }

        if (view!!.findViewById<View>(R.id.ll_error_refresh) == null || view!!.findViewById<View>(R.id.ll_error_refresh).visibility != View.GONE)
            view!!.findViewById<View>(R.id.ll_error_refresh)?.visibility = View.GONE
    }

    /**
     * Hides the progress and error panels, stops the animation and shows the subclass layout.
     */
    protected fun showContentView() {
        if (view!!.findViewById<View>(R.id.ll_progress_bar) == null || view!!.findViewById<View>(R.id.ll_progress_bar).visibility != View.GONE)
            view!!.findViewById<View>(R.id.ll_progress_bar)?.visibility = View.GONE
        if (mAnimationDrawable.isRunning)
            mAnimationDrawable.stop()

        if (view!!.findViewById<View>(R.id.ll_error_refresh) == null || view!!.findViewById<View>(R.id.ll_error_refresh).visibility != View.GONE)
            view!!.findViewById<View>(R.id.ll_error_refresh)?.visibility = View.GONE

        if (childView == null || childView!!.visibility != View.VISIBLE) {
            childView?.visibility = View.VISIBLE
        }
    }

    /**
     * Leaves only ll_error_refresh visible, hiding the progress and the content and stopping the
     * animation.
     */
    protected fun showError() {
        if (view!!.findViewById<View>(R.id.ll_progress_bar) == null || view!!.findViewById<View>(R.id.ll_progress_bar).visibility != View.GONE)
            view!!.findViewById<View>(R.id.ll_progress_bar)?.visibility = View.GONE

        if (mAnimationDrawable.isRunning)
            mAnimationDrawable.stop()

        if (view!!.findViewById<View>(R.id.ll_error_refresh) == null || view!!.findViewById<View>(R.id.ll_error_refresh).visibility != View.VISIBLE)
            view!!.findViewById<View>(R.id.ll_error_refresh)?.visibility = View.VISIBLE

        if (childView == null || childView!!.visibility != View.GONE)
            childView?.visibility = View.GONE
    }

    @Subscribe
    fun onEvent(event: NothingEvent) {
    }

    class NothingEvent

    /**
     * Pairs with the single registration in onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
