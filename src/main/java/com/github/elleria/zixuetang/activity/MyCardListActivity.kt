/*
 * Shows the user's membership card from a VipCard passed in the launching Intent under "vipCard",
 * and picks which of two card panels to show from its type. initView reads the extra and fills the
 * count panel, the month panel, or both. setClick wires the back icon and both panels; tapping a
 * panel opens CardShopActivity and closes this screen. onResume and onPause make paired page-start
 * and page-end MobclickAgent analytics calls for this screen.
 */
package com.github.elleria.zixuetang.activity

import android.content.Intent
import android.view.View
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.common.utilcode.utils.TimeUtils
import com.github.elleria.zixuetang.entity.VipCard
import com.github.elleria.zixuetang.presenter.Presenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_mycardlist.*

@RequiresPresenter(Presenter::class )
class MyCardListActivity : BaseActivity<Presenter>() {

    // Set once in initView from the Intent extra. Because it is lateinit, reading it before
    // initView runs throws.
    private lateinit var vipCard: VipCard

    override fun getResId(): Int {
        return R.layout.activity_mycardlist
    }
    override fun setTitle(): String {
        return ""
    }

    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init()
        // If the extra is missing, getSerializableExtra gives null and the cast to non-null
        // VipCard throws. Any launcher must therefore put a VipCard under this key.
        vipCard = intent.getSerializableExtra("vipCard") as VipCard
        // Types 1 and 3 show only the count panel, 2 shows only the month panel, and 4 shows both.
        // Any other type sets no visibility or text, so both panels keep their layout defaults.
        when(vipCard.type){
            1, 3->//按次卡
            {
                mycardlist_count.visibility = View.VISIBLE
                mycardlist_mouth.visibility = View.GONE
                // With count 5 and countNo 8, the panel shows 剩余5次 and NO.8.
                mycardlist_count_counts.text = "剩余"+vipCard.count+"次"
                // countRecharge is treated as epoch milliseconds and formatted with FORMAT_YMD.
                // The claim suffix follows with no space here, while the type 4 branch adds a
                // leading space.
                mycardlist_count_createtime.text = TimeUtils.millis2String(vipCard.countRecharge, TimeUtils.FORMAT_YMD)+"领取"
                mycardlist_count_number.text = "NO."+vipCard.countNo
            }
            2->//按月卡
            {
                mycardlist_mouth.visibility = View.VISIBLE
                mycardlist_count.visibility = View.GONE
                mycardlist_mouth_days.text = "剩余"+vipCard.days+"天"
                mycardlist_mouth_createtime.text = TimeUtils.millis2String(vipCard.monthRecharge, TimeUtils.FORMAT_YMD)+"领取"
                mycardlist_mouth_number.text = "NO."+vipCard.monthNo
            }
            4->//月卡和次卡
            {
                // This branch fills the same fields as the single-card branches, but neither panel
                // is hidden.
                mycardlist_mouth.visibility = View.VISIBLE
                mycardlist_count.visibility = View.VISIBLE
                mycardlist_mouth_days.text = "剩余"+vipCard.days+"天"
                mycardlist_mouth_createtime.text = TimeUtils.millis2String(vipCard.monthRecharge, TimeUtils.FORMAT_YMD)+" 领取"
                mycardlist_mouth_number.text = "NO."+vipCard.monthNo

                mycardlist_count_counts.text = "剩余"+vipCard.count+"次"
                mycardlist_count_createtime.text = TimeUtils.millis2String(vipCard.countRecharge, TimeUtils.FORMAT_YMD)+" 领取"
                mycardlist_count_number.text = "NO."+vipCard.countNo
            }
        }
    }
    override fun initData() {
    }

    override fun setClick() {
        ic_back_black.setOnClickListener(View.OnClickListener { finish() })
        // Tapping either panel opens the card shop and finishes this screen, so leaving the shop
        // does not return here.
        mycardlist_mouth.setOnClickListener(View.OnClickListener {
            val cardshopIntent = Intent(this, CardShopActivity::class.java)
            startActivity(cardshopIntent)
            finish()
        })
        mycardlist_count.setOnClickListener(View.OnClickListener {
            val cardshopIntent = Intent(this, CardShopActivity::class.java)
            startActivity(cardshopIntent)
            finish()
        })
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
