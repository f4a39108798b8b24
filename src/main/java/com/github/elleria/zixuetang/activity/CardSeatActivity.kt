/*
 * Handles the seat picking step before paying for a card. It receives the card price and loads the
 * user's seats through the presenter into a SeatAdapter. The pay button checks that a free seat is
 * chosen, then opens CardPayActivity with the card and the seat number. The chosen seat and its
 * in-use flag live in companion fields shared by every instance: initView clears them and the pay
 * button reads them. This screen closes once payment opens, so going back from payment skips it.
 */
package com.github.elleria.zixuetang.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.adapter.SeatAdapter
import com.github.elleria.zixuetang.entity.CardPrice
import com.github.elleria.zixuetang.entity.UserTable
import com.github.elleria.zixuetang.presenter.CardSeatPresenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.umeng.analytics.MobclickAgent
import com.vondear.rxtool.view.RxToast

@RequiresPresenter(CardSeatPresenter::class)
class CardSeatActivity : BaseActivity<CardSeatPresenter>() {

    /**
     * Card to buy, passed on unchanged to CardPayActivity.
     */
    var PayCardPrice: CardPrice? = null
    lateinit var adapter: SeatAdapter

    override fun getResId(): Int = R.layout.activity_cardseat

    override fun setTitle(): String = ""

    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init()
        PayCardPrice = intent.getSerializableExtra("PayCardPrice") as CardPrice
        // The seat of an earlier visit is not chosen on this one.
        tableNo = 0
        tableuse = 0
        presenter.queryUserTable(this)
        findViewById<RecyclerView>(R.id.cardseat_rv).layoutManager = LinearLayoutManager(this)
        adapter = SeatAdapter()
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.cardseat_rv))

    }

    fun queryUserTableSucc(list: List<UserTable>?) {
        // A null list keeps whatever the adapter already shows.
        if (list != null) {
            adapter.setNewData(list)
        }
    }

    override fun initData() {}

    override fun setClick() {
        findViewById<ImageView>(R.id.ic_back_black).setOnClickListener { finish() }
        ClickUtils.setNoFastClickListener(findViewById(R.id.ToPay), object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(view: View) {
                if (PayCardPrice == null) return
                // tableNo 0 means no seat has been chosen yet. The taken-seat check below runs
                // only after a seat is set.
                if (tableNo == 0) {
                    RxToast.showToast("请选择座位")
                    return
                }
                // tableuse 1 marks the chosen seat as taken, so no payment starts for it.
                if (tableuse == 1) {
                    Toast.makeText(this@CardSeatActivity, "该座位已被使用", Toast.LENGTH_SHORT).show()
                    return
                }
                Log.i("xjs","tableNo==>$tableNo")
                val cardpayIntent = Intent(this@CardSeatActivity, CardPayActivity::class.java)
                // These extra keys match the ones CardPayActivity reads in initView.
                cardpayIntent.putExtra("PayCardPrice", PayCardPrice)
                cardpayIntent.putExtra("tableNo", tableNo)
                startActivity(cardpayIntent)
                // Closing here means the back button on the payment screen does not return to seat
                // picking.
                finish()
            }
        })
    }

    override fun onRefresh() {}

    override fun hideToolBar(): Boolean = true

    // Seat chosen in the list and whether it is already taken.
    companion object {
        /**
         * Being companion fields, these outlive any one activity and are shared by all instances,
         * which is why initView zeroes them.
         */
        var tableNo: Int = 0
        var tableuse: Int = 0
    }

    /**
     * Pairs with onPause so the analytics page span matches the time the screen is visible.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(this.javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(this.javaClass.simpleName)
        MobclickAgent.onPause(this)
    }
}
