/*
 * Provides a presenter-backed base screen that puts each subclass layout inside a shared shell
 * with a toolbar, a loading animation and a refresh view, and switches between loading, content
 * and error states. onCreate runs setup in a fixed order: status bar, window hook, content layout,
 * EventBus registration, portrait lock, then the subclass hooks initView, initData and setClick.
 * The content layout override leaves the child layout hidden with the animation running, so a
 * subclass must call showContentView or showError to leave that state. One lazily built progress
 * dialog serves every showProgressDialog call and is dismissed in onDestroy.
 */
package com.brasaza.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.R
import com.brasaza.nucleus.presenter.Presenter
import com.brasaza.nucleus.view.NucleusAppCompatActivity
import com.brasaza.util.ClickUtils

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_base.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 基本Activity
 * 基类
 */

abstract class BaseActivity<P : Presenter<*>> : NucleusAppCompatActivity<P>() {
    /**
     * Set in onDestroy, after which showProgressDialog does nothing.
     */
    private var destroyed = false
    /**
     * Built on the first show and then reused, so each later call overwrites its message,
     * cancelable flag and dismiss listener.
     */
    private var progressDialog: MaterialDialog? = null
    /**
     * Assigned in setContentView; the state methods below throw if called before that, since it is
     * lateinit.
     */
    private lateinit var mAnimationDrawable: AnimationDrawable
    /**
     * Parameter type of onEvent, the class's only subscriber method.
     */
    class NothingEvent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SetStatusBarColor()
        initWindow()
        // Goes through the override below, so the shell and synthetic views exist before initView
        // runs.
        setContentView(getResId())
        EventBus.getDefault().register(this)
        // Passes through the overridden setter, so on API 26 with a translucent or floating theme
        // this portrait lock is dropped.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initView()
        initData()
        setClick()
        // On API 26 only, a translucent or floating theme also has the orientation stored in the
        // activity's private info reset to unspecified; the assignment then again passes through
        // the override and is dropped.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) { //只针对Android 8.0
            if (isTranslucentOrFloating() && fixOrientation()) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }
    protected fun SetStatusBarColor() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white, 1.0f)     //状态栏颜色
                .statusBarDarkFont(true, 1.0f)   //状态栏字体是深色，不写默认为亮色
                .fitsSystemWindows(true)
                .init()
    }
    @SuppressLint("PrivateApi")
    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            // Reads the hidden framework Window styleable array, resolves it against this
            // activity's theme and passes it to the hidden static
            // ActivityInfo.isTranslucentOrFloating; any reflection failure is printed and the
            // result stays false.
            val styleableRes = Class.forName("com.android.internal.R\$styleable")
                    .getField("Window")
                    .get(null) as IntArray
            val ta = obtainStyledAttributes(styleableRes)
            val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating",
                    TypedArray::class.java)
            m.isAccessible = true
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            ta.recycle()
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return isTranslucentOrFloating
    }

    private fun fixOrientation(): Boolean {
        try {
            // Writes unspecified straight into Activity's private mActivityInfo, bypassing
            // setRequestedOrientation; returns true only if every reflective step succeeded.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }
    /**
     * On API 26 every orientation request is ignored when the theme is translucent or floating,
     * and the check repeats the reflection on each call; other versions and opaque themes reach
     * the normal setter.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                return
            }
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    /**
     * Empty hook that runs before the layout is set, so subclasses can adjust the window first.
     */
    open fun initWindow() {

    }

    private lateinit var baseView: View
    private lateinit var childView: View
    /**
     * The subclass layout is inflated into the container RelativeLayout of activity_base, filling
     * it, and the whole shell becomes the window content; synthetic references such as imgProgress
     * and tvTitle resolve only after that.
     */
    override fun setContentView(@LayoutRes layoutResID: Int) {
        baseView = View.inflate(this, R.layout.activity_base, null)
        childView = View.inflate(this, layoutResID, null)
        childView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        val mContainer = baseView.findViewById<RelativeLayout>(R.id.container)
        mContainer.addView(childView)
        //添加加载动画
        window.setContentView(baseView)
        // The progress image's drawable must be an AnimationDrawable or this cast throws.
        mAnimationDrawable = imgProgress.drawable as AnimationDrawable
        if (!mAnimationDrawable.isRunning) {
            mAnimationDrawable.start()
        }
        setToolBar()
        tvTitle.text = setTitle()
        tvRight.visibility = if (setTvRightVisiable()) View.VISIBLE else View.GONE
        tvRight.text = setRightText()
        ivRight.visibility = if (setIvRightVisiable()) View.VISIBLE else View.GONE
        // An icon is set only for a positive resource id, so the default of 0 leaves the image
        // untouched.
        if (setRightIcon() > 0) { // 如果是0，说明没有设置
            findViewById<ImageView>(R.id.ivRight).setImageResource(setRightIcon())
        }
        // A tap, with fast repeats filtered by ClickUtils, returns to the loading state and then
        // asks the subclass to reload.
        ClickUtils.setNoFastClickListener(refresh) {
            showLoading()
            onRefresh()
        }
        // Starts in the loading state: child hidden while the progress animation runs.
        childView.visibility = View.GONE
    }
    abstract fun getResId(): Int
    abstract fun initData()
    abstract fun initView()
    abstract fun setClick()
    abstract fun setTitle(): String
    abstract fun onRefresh() //刷新操作

    protected fun changeTitle(title: String) {
        tvTitle.text = title
    }

    /**
     * The toolbar becomes the action bar with its own title hidden; the screen title goes to
     * tvTitle, and the navigation icon calls onBackPressed.
     */
    private fun setToolBar() {
        setSupportActionBar(toolBar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(showLeftIcon())
            setHomeAsUpIndicator(R.drawable.chevron_left_w)
        }
        toolBar.setBackgroundColor(ContextCompat.getColor(this, setToolBarColor()))
        toolBar.title = ""
        toolBar.setNavigationOnClickListener { onBackPressed() }
        if (hideToolBar()) {
            toolBar.visibility = View.GONE
        }
    }

    /**
     * 设置toolbar颜色
     */
    protected open fun setToolBarColor() = R.color.colorTheme


    /** 隐藏toolbar */
    protected open fun hideToolBar() = false

    /** 是否显示右键 */
    protected open fun setTvRightVisiable() = false
    protected open fun setRightText(): CharSequence? = "筛选"

    /** 是否显示左键 */
    protected open fun showLeftIcon() = true
    /**
     * Shows the left text view and removes the up arrow; nothing in this class calls it, so a
     * subclass must.
     */
    protected open fun showLeftTv() {
        tvLeft.visibility = View.VISIBLE
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
        }
    }
    protected open fun setIvRightVisiable() = false
    protected open fun setRightIcon() = 0
    /**
     * Content state: progress hidden and its animation stopped, refresh view hidden, child shown.
     */
    fun showContentView() {
        //页面加载完成时
        if (llProgressBar.visibility != View.GONE) {
            llProgressBar.visibility = View.GONE
        }
        if (mAnimationDrawable.isRunning) {
            mAnimationDrawable.stop()
        }
        if (refresh.visibility != View.GONE) {
            refresh.visibility = View.GONE
        }
        if (childView.visibility != View.VISIBLE) {
            childView.visibility = View.VISIBLE
        }
    }

    /**
     * Loading state: progress shown and animated, child and refresh view hidden.
     */
    fun showLoading() {
        if (llProgressBar.visibility != View.VISIBLE) {
            llProgressBar.visibility = View.VISIBLE
        }
        if (!mAnimationDrawable.isRunning) {
            mAnimationDrawable.start()
        }
        if (childView.visibility != View.GONE) {
            childView.visibility = View.GONE
        }
        if (refresh.visibility != View.GONE) {
            refresh.visibility = View.GONE
        }
    }

    /**
     * Error state: only the refresh view is shown, so the user can retry through onRefresh.
     */
    fun showError() {
        if (llProgressBar.visibility != View.GONE) {
            llProgressBar.visibility = View.GONE
        }
        if (mAnimationDrawable.isRunning) {
            mAnimationDrawable.stop()
        }
        if (refresh.visibility != View.VISIBLE) {
            refresh.visibility = View.VISIBLE
        }
        if (childView.visibility != View.GONE) {
            childView.visibility = View.GONE
        }
    }

    /**
     * With show false, an existing dialog is only dismissed. The dismiss listener fires on every
     * dismissal, including this path and onDestroy, so the disposable from the latest show call is
     * disposed then unless it already is.
     */
    fun showProgressDialog(show: Boolean, msg: String, cancelable: Boolean, disposable: Disposable?) {
        if (destroyed or isFinishing) { // 如果已经退出此页面则直接返回,就不需要解决对话框弹出错误
            return
        }

        if (show) {
            // 加载等待动画
            if (progressDialog == null) {
                progressDialog = MaterialDialog.Builder(this)
                        .progress(true, 0)
                        .build()
            }
            progressDialog?.setContent(msg)  // 这里的空指针警告是可能为空，这里是不可能为空，因为如果是空，则直接把它初始化了
            progressDialog?.setCancelable(cancelable)
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.setOnDismissListener { // 若取消操作则关闭正在进行的请求操作
                if (disposable != null && !disposable.isDisposed) {
                    disposable.dispose()
                }
            }

            if (!progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        } else {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            }
        }
    }

    /**
     * Dismissing here also runs the dialog's dismiss listener and so disposes the last passed
     * disposable.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        destroyed = true
        progressDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    @Subscribe
    fun onEvent(event: NothingEvent) {
    }
}
