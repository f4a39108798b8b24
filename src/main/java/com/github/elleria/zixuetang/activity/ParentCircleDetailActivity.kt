/*
 * Shows one parent-circle post and lets the user collect and praise it. The post id arrives as the
 * "ID" string extra. initView stores the id and asks ParentCircleDetailPresenter for the detail.
 * showLoginParentCircleDetailSucc fills the cover, date, HTML content, viewpoint rows and topic,
 * then sets the collect state from isCollect. Two fields are shared across the class: id is sent
 * with every presenter call, and booshouchang records whether the post is collected, which the
 * collect button reads and flips.
 */
package com.github.elleria.zixuetang.activity

import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.common.utilcode.utillib.glide.ImgLoader
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.ParentCircleDetail
import com.github.elleria.zixuetang.presenter.ParentCircleDetailPresenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_parentcircledetail.*

@RequiresPresenter(value =ParentCircleDetailPresenter::class )
class ParentCircleDetailActivity : BaseActivity<ParentCircleDetailPresenter>() {
    // Starts false and is overwritten from isCollect whenever the detail is shown. After that,
    // each tap on the collect button flips it.
    private var booshouchang: Boolean = false
    override fun getResId(): Int {
        return R.layout.activity_parentcircledetail
    }

    override fun setTitle(): String {
        return ""
    }

    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init()
        // The !! throws if the Intent carries no extras at all. The id stored here is used by
        // every later presenter call.
        id = intent.extras!!.getString("ID")
        presenter.showLoginParentCircleDetail(this, id)
    }

    override fun initData() {
    }

    fun getBooshouchang(): Boolean {
        return booshouchang
    }

    fun setBooshouchang(booshouchang: Boolean) {
        this.booshouchang = booshouchang
    }

     // Assigned in initView before any click listener can fire. All collect, uncollect and praise
     // requests send it.
     lateinit var id:String
    override fun setClick() {
        ic_back_white.setOnClickListener(View.OnClickListener { finish() })
        shouchang.setOnClickListener(View.OnClickListener {
            // The icon, text colour and flag switch within the same tap as the request, so the
            // screen shows the new state without handling any reply here.
            if(!getBooshouchang()){
                shouchang_iv.setImageResource(R.drawable.shouchang_sel)
                shouchang_tv.setTextColor(Color.parseColor("#34d0cb"))
                presenter.addToCollection(this, id)
                setBooshouchang(true)
            }else{
                shouchang_iv.setImageResource(R.drawable.shouchang)
                shouchang_tv.setTextColor(Color.parseColor("#ABAEB8"))
                presenter.cancelCollection(this, id)
                setBooshouchang(false)
            }
        })
        // Praise has no undo path: it only sets the selected look and calls updatePraise, so each
        // tap sends another updatePraise call.
        dianzan.setOnClickListener(View.OnClickListener{
            dianzan_iv.setImageResource(R.drawable.zan_sel)
            dianzan_tv.setTextColor(Color.parseColor("#34d0cb"))
            presenter.updatePraise(this,id)
        })
    }

    /**
     * 显示家长圈详情
     */
    fun showLoginParentCircleDetailSucc(parentCircleDetail: ParentCircleDetail) {
        ImgLoader.loadAnimalAvatar(this, parentCircleDetail.cover,cover)
        cover_title.text=parentCircleDetail.topic
        createDate.text=parentCircleDetail.createDate
        // The content is HTML, which Html.fromHtml turns into styled text for the TextView.
        content.text = Html.fromHtml(parentCircleDetail.content)
        // The viewpoint section appears only when parentalView is non-null and non-empty. Each
        // entry inflates one item row, fills its title and content, and appends it; three entries
        // give three rows. Rows are never cleared, so each call adds to the rows already shown.
        if(parentCircleDetail.parentalView!=null&& parentCircleDetail.parentalView!!.size>0){
            jiazhangguandian.visibility=View.VISIBLE
            for (x in 0 until parentCircleDetail.parentalView!!.size){
                val view=LayoutInflater.from(this).inflate(R.layout.activity_parentcircledetail_jzgd_item,null)
                view.findViewById<TextView>(R.id.jiazhangguandian_title).text=parentCircleDetail.parentalView!!.get(x).title
                view.findViewById<TextView>(R.id.jiazhangguandian_content).text=parentCircleDetail.parentalView!!.get(x).content
                jiazhangguandian.addView(view)
            }
        }
        // The topic appears twice: always as the cover title, and in the discussion section only
        // when it is non-empty.
        if(!StringUtils.isEmpty(parentCircleDetail.topic)){
            taolunhuati.visibility=View.VISIBLE
            taolunhuati_content.text=parentCircleDetail.topic
        }

        // Only isCollect equal to 1 counts as collected. Any other value sets the icon, colour and
        // flag to the not-collected state.
        if(parentCircleDetail.isCollect==1){
            shouchang_iv.setImageResource(R.drawable.shouchang_sel)
            shouchang_tv.setTextColor(Color.parseColor("#34d0cb"))
            setBooshouchang(true)
        }else{
            shouchang_iv.setImageResource(R.drawable.shouchang)
            shouchang_tv.setTextColor(Color.parseColor("#ABAEB8"))
            setBooshouchang(false)
        }

    }
    override fun onRefresh() {
    }

    override fun hideToolBar(): Boolean {
        return true
    }
    // The page-start call here pairs with the page-end call in onPause, both keyed by the class's
    // simple name.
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
