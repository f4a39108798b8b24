/*
 * Runs the payment screen for one card price. It shows the card's kind, size and price, and lets
 * the user pick Alipay (sel 0, the default) or WeChat (sel 1). The pay button asks the presenter
 * for order data for the card id and seat number. WeChat order data becomes a PayReq sent through
 * the WeChat API, and the outcome is handled in the PayCodeUpdate event handler. Alipay order data
 * is paid on a worker thread, and its return is handed to the main thread through mHandler. Both
 * paths end by closing the screen.
 */
package com.github.elleria.zixuetang.activity

import android.os.Handler
import android.os.Message
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.entity.CardPrice
import com.github.elleria.zixuetang.entity.WXpayInfo
import com.github.elleria.zixuetang.event.PayCodeUpdate
import com.github.elleria.zixuetang.event.VipCardUpdate
import com.github.elleria.zixuetang.presenter.CardPayPresenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.vondear.rxtool.view.RxToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(CardPayPresenter::class)
class CardPayActivity : BaseActivity<CardPayPresenter>() {
    /**
     * Order number of the latest WeChat order, stored by getWxpayInfoSucc.
     */
    private var orderNo: String? = null
    /**
     * Created in initView with the app id, so initView must run before any WeChat request is sent.
     */
    private lateinit var api: IWXAPI

    /**
     * Card being bought, received from the caller as a Serializable extra.
     */
    var PayCardPrice: CardPrice? = null
    /**
     * Seat number from the caller, or 0 when the extra is absent.
     */
    var tableNo: Int = 0

    /**
     * Payment method chosen in setClick: 0 for Alipay, 1 for WeChat. Any value other than 1 goes
     * to Alipay.
     */
    var sel: Int = 0

    override fun getResId(): Int = R.layout.activity_cardpay

    override fun setTitle(): String = ""

    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init()

        api = WXAPIFactory.createWXAPI(this, getString(R.string.WX_APP_ID))
        tableNo = intent.getIntExtra("tableNo", 0)
        PayCardPrice = intent.getSerializableExtra("PayCardPrice") as CardPrice
        // cardType 1 shows count as a number of uses and 2 as a number of days. Any other type
        // leaves the layout's own text.
        if (PayCardPrice != null && PayCardPrice!!.cardType == 1) {
            findViewById<TextView>(R.id.pay_card_content).text = "次卡 ${PayCardPrice?.count}次卡"
        } else if (PayCardPrice != null && PayCardPrice!!.cardType == 2) {
            findViewById<TextView>(R.id.pay_card_content).text = "月卡 ${PayCardPrice?.count}天卡"
        }

        findViewById<TextView>(R.id.pay_card_money).text = "${PayCardPrice?.money} 元"

        // With no card the click does nothing. Otherwise the card id goes to the presenter as
        // text, together with the seat number.
        findViewById<TextView>(R.id.ToPayMoney).setOnClickListener {
            if (PayCardPrice == null) return@setOnClickListener
            if (sel == 1) {
                presenter.getWxpayInfo(this, "${PayCardPrice?.id}", tableNo)
            } else {
                presenter.getAlipayInfo(this, "${PayCardPrice?.id}", tableNo)
            }
        }

    }

    /**
     * Fills a WeChat pay request from the server's prepay id, nonce, timestamp and sign, plus the
     * app and partner ids from resources. A null info sends nothing and leaves the screen open.
     */
    fun getWxpayInfoSucc(wXpayInfo: WXpayInfo?) {
        if (wXpayInfo == null) return
        orderNo = wXpayInfo.orderNo
        val req = PayReq()
        req.appId = getString(R.string.WX_APP_ID)
        req.partnerId = getString(R.string.WX_PARENT_ID)
        req.prepayId = wXpayInfo.prepayid
        req.nonceStr = wXpayInfo.noncestr
        req.timeStamp = wXpayInfo.timestamp
        // Fixed package value that WeChat app payment requests carry.
        req.packageValue = "Sign=WXPay"
        req.sign = wXpayInfo.sign
        api.sendReq(req)
    }

    /**
     * Runs on the main thread, where the toast and finish must be called. Code 0 posts
     * VipCardUpdate and closes the screen. Any other code, for example -1, shows the error toast
     * and also closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun PayCodeUpdate(pcode: PayCodeUpdate) {
        Log.i("xjs", "PayCodeUpdate======>${pcode.code}")
        if (pcode.code == 0) {
            EventBus.getDefault().post(VipCardUpdate(""))
            finish()
        } else {
            RxToast.showToast("支付异常")
            finish()
        }
    }

    /**
     * Tag that marks Alipay results for mHandler.
     */
    private val SDK_PAY_FLAG = 1

    // Closes the screen once the Alipay call has returned.
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Only the tag is checked; the result placed in msg.obj is not read here.
            if (msg.what == SDK_PAY_FLAG) {
                finish()
            }
        }
    }

    /**
     * payV2 blocks until the Alipay flow returns, so it runs on a new thread. Its second argument
     * asks for a loading view. The result map is logged and passed to mHandler, so finish runs on
     * the main thread.
     */
    fun getAlipayInfoSucc(orderInfo: String?) {
        val payRunnable = Runnable {
            val alipay = PayTask(this@CardPayActivity)
            val result = alipay.payV2(orderInfo, true)
            Log.i("msp", result.toString())

            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }

        val payThread = Thread(payRunnable)
        payThread.start()
    }

    override fun initData() {}

    override fun setClick() {
        findViewById<ImageView>(R.id.ic_back_black).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ll_pay_zhifubao).setOnClickListener {
            // Swaps the two check images so that only the chosen method shows as selected.
            sel = 0;
            findViewById<ImageView>(R.id.pay_zhifubao_sel).setImageResource(R.drawable.pay_selceted)
            findViewById<ImageView>(R.id.pay_wechat_sel).setImageResource(R.drawable.pay_unsel)
        }
        findViewById<LinearLayout>(R.id.ll_pay_wechat).setOnClickListener {
            sel = 1;
            findViewById<ImageView>(R.id.pay_wechat_sel).setImageResource(R.drawable.pay_selceted)
            findViewById<ImageView>(R.id.pay_zhifubao_sel).setImageResource(R.drawable.pay_unsel)
        }
    }

    override fun onRefresh() {}

    override fun hideToolBar(): Boolean = true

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
