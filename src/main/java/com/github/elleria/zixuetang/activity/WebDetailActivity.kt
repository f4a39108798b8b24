/*
 * Full-screen WebView with JavaScript enabled that loads the "URL" extra and keeps link navigation
 * inside the view. The title is empty, and data, clicks and refresh do nothing.
 */
package com.github.elleria.zixuetang.activity

import android.webkit.WebViewClient
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.presenter.Presenter
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import kotlinx.android.synthetic.main.activity_web_detail.*

/**
 * Shows the page named by the "URL" extra.
 */
@RequiresPresenter(Presenter::class)
class WebDetailActivity : BaseActivity<Presenter>() {

    override fun getResId(): Int {
        return R.layout.activity_web_detail
    }

    override fun setTitle(): String {
        return ""
    }

    override fun initView() {
        showContentView()
        web_detail.settings.javaScriptEnabled = true
        // Links open inside this WebView rather than in a browser.
        web_detail.webViewClient = WebViewClient()
        // A missing extra is replaced by an empty string rather than null.
        web_detail.loadUrl(intent.getStringExtra("URL") ?: "")
    }

    override fun initData() {
    }

    override fun setClick() {
    }

    override fun onRefresh() {
    }
}
