/*
 * Shows one composition in detail. Its id comes from the "ID" intent extra, and the presenter
 * loads it and calls back getLoginCompositionSucc, which fills in the text fields and the
 * collected state. booshouchang holds whether the composition is shown as collected. The collect
 * row flips that flag and its icon and color, and calls addToCollection or cancelCollection. The
 * like row only ever sets the selected look and calls updatePraise.
 */
package com.github.elleria.zixuetang.activity

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.CompositionDetail
import com.github.elleria.zixuetang.presenter.CompositionDetailPresenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent

@RequiresPresenter(CompositionDetailPresenter::class)
class CompositionDetailActivity : BaseActivity<CompositionDetailPresenter>() {
    override fun getResId(): Int = R.layout.activity_compositiondetail
    override fun setTitle(): String = ""
    lateinit var id:String
    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.theme_composition)
                .statusBarDarkFont(false)
                .flymeOSStatusBarFontColor(R.color.white)
                .fitsSystemWindows(true)
                .init()
        // The !! throws if the intent has no extras. id must be set here because every click
        // handler in setClick sends it to the presenter.
        id = intent.extras!!.getString("ID")
        presenter.getLoginComposition(this, id);
    }

    override fun initData() {
    }
    /**
     * Starts false and is overwritten from isCollect once the detail loads. A tap before then is
     * treated as not collected and calls addToCollection.
     */
    var booshouchang=false
    override fun setClick() {
        findViewById<ImageView>(R.id.ic_back_white).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.shouchang).setOnClickListener {
            // The icon, color and flag change right after the presenter call, without waiting for
            // its outcome, so the look follows taps rather than server results.
            if (!booshouchang) {
                findViewById<ImageView>(R.id.shouchang_iv).setImageResource(R.drawable.shouchang_sel)
                findViewById<TextView>(R.id.shouchang_tv).setTextColor(Color.parseColor("#34d0cb"))
                presenter.addToCollection(this, id)
                booshouchang=true
            }else{
                findViewById<ImageView>(R.id.shouchang_iv).setImageResource(R.drawable.shouchang)
                findViewById<TextView>(R.id.shouchang_tv).setTextColor(Color.parseColor("#ABAEB8"))
                presenter.cancelCollection(this, id);
                booshouchang=false
            }
        }
        // There is no undo branch. Each tap sets the selected look again and calls updatePraise
        // again.
        findViewById<LinearLayout>(R.id.dianzan).setOnClickListener {
            findViewById<ImageView>(R.id.dianzan_iv).setImageResource(R.drawable.zan_sel)
            findViewById<TextView>(R.id.dianzan_tv).setTextColor(Color.parseColor("#34d0cb"))
            presenter.updatePraise(this, id);
        }
    }
    fun getLoginCompositionSucc(compositionDetail:CompositionDetail){
        findViewById<TextView>(R.id.cover_title).text=compositionDetail.title
        findViewById<TextView>(R.id.grade).text=compositionDetail.grade
        findViewById<TextView>(R.id.type).text=compositionDetail.type
        // A wordCount of 800 shows as "800字".
        findViewById<TextView>(R.id.wordCount).text=compositionDetail.wordCount.toString()+"字"
        findViewById<TextView>(R.id.content).text=StringUtils.replaceN(compositionDetail.content)
        // Only 1 counts as collected; 0 or any other value shows the plain icon and grey text and
        // sets the flag false.
        if (compositionDetail.isCollect==1){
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
        MobclickAgent.onPageStart(javaClass.simpleName);
        MobclickAgent.onResume(this);
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }


}
