/*
 * Runs the card shop screen. On start it asks the presenter for the card menu and the card intro
 * texts, and the replies come back through getCardMenuListSucc and getCardShowSucc, which keep
 * them in McardMenu and mcardIntroShow. Tapping the month card pay row does nothing until a menu
 * with a month card has been kept. After that, it asks the presenter to query the user table, and
 * queryUserTableSucc picks the next screen by response code, passing the first month card along.
 * The intro rows open a dialog that shows the loaded intro texts, or string resources until they
 * arrive.
 */
package com.github.elleria.zixuetang.activity

import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.adapter.CardShopGridViewAdapter
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.CardIntroShow
import com.github.elleria.zixuetang.entity.CardMenu
import com.github.elleria.zixuetang.entity.CardPrice
import com.github.elleria.zixuetang.entity.UserTable
import com.github.elleria.zixuetang.presenter.CardShopPresenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.response.BaseRes
import com.brasaza.util.ClickUtils
import com.brasaza.util.DialogUtils
import com.umeng.analytics.MobclickAgent
import com.vondear.rxtool.view.RxToast


@RequiresPresenter(CardShopPresenter::class)
class CardShopActivity : BaseActivity<CardShopPresenter>() {


    override fun getResId(): Int =R.layout.activity_cardshop
    override fun setTitle() = ""

    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init()
        // PayCardPrice lives in the companion, so it outlives any one instance of this screen;
        // each time the screen is built it is cleared here.
        PayCardPrice=null
        presenter.getCardMenuList(this)
        presenter.getCardShow(this)
    }
     private var McardMenu:CardMenu?=null
    fun getCardMenuListSucc(cardMenu: CardMenu?){
        // Kept for the pay button, which reads the first month card from it; a menu without one is
        // not kept.
        if (cardMenu == null || cardMenu.monthCards.isEmpty()) return
        McardMenu=cardMenu
        findViewById<TextView>(R.id.card_shop_mouth_item_money).text=cardMenu.monthCards[0].money +"元"
    }
    override fun initData() {
    }
    lateinit var adapter: CardShopGridViewAdapter
    fun getCardShowSucc(cardIntroShow: CardIntroShow?){
        mcardIntroShow=cardIntroShow
    }
    private var mcardIntroShow:CardIntroShow?=null
    override fun setClick() {

        findViewById<ImageView>(R.id.ic_back_black).setOnClickListener {
            finish()
        }
        // 0 opens the count card intro; the month card row passes 1 for its intro.
        findViewById<LinearLayout>(R.id.cardshop_intro_count).setOnClickListener {
            showTypeDialog(0)
        }
        findViewById<LinearLayout>(R.id.cardshop_intro_mouth).setOnClickListener {
            showTypeDialog(1)
        }
        ClickUtils.setNoFastClickListener(findViewById<LinearLayout>(R.id.cardshop_history), object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(view: View) {
                startActivity(Intent(this@CardShopActivity, CardPayHistoryActivity::class.java))
            }
        })
        ClickUtils.setNoFastClickListener(findViewById<RelativeLayout>(R.id.pay_mouthcard), object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(view: View) {
                // Until getCardMenuListSucc has kept a menu with a month card, the tap is ignored.
                // That check is what queryUserTableSucc relies on when it uses McardMenu!! and
                // index 0.
                if (McardMenu==null) return
                presenter.queryUserTable(this@CardShopActivity)
            }
        })
    }

    /**
     * Code 201 opens CardPayActivity and code 200 opens CardSeatActivity. Both get the first month
     * card as the "PayCardPrice" extra, and this screen finishes so back does not return to it.
     */
    fun queryUserTableSucc(res: BaseRes<List<UserTable>>) {
        if (res.code==201){
            val cardpayIntent=Intent(this,CardPayActivity::class.java)
            cardpayIntent.putExtra("PayCardPrice", McardMenu!!.monthCards[0])
            startActivity(cardpayIntent)
            finish()
        }else if (res.code==200){
            val cardpayIntent=Intent(this,CardSeatActivity::class.java)
            cardpayIntent.putExtra("PayCardPrice", McardMenu!!.monthCards[0])
            startActivity(cardpayIntent)
            finish()
        }else{
            // Any other code shows a toast only when the message is not empty. For example, an
            // unexpected code with an empty message leaves the screen unchanged and silent.
            if(!StringUtils.isEmpty(res.message))
            RxToast.showToast(res.message)
        }
    }

    override fun onRefresh() {
    }


    override fun hideToolBar(): Boolean {
        return true
    }

    /**
     * Only type 1 shows the month card text; 0 and any other value fall to the count card branch.
     */
    fun showTypeDialog(type: Int) {
        val dialog = AlertDialog.Builder(this).create()
        // The lookups below come after creatCenterDialog, which is given the layout holding
        // intro_title, intro_content and iknow. Each !! throws if its id is not found in the
        // dialog.
        DialogUtils.creatCenterDialog(this, dialog, R.layout.dialog_cardintro_tip)
        if (type==1) {
            dialog.findViewById<TextView>(R.id.intro_title)!!.setText("月卡")
            // Falls back to the string resource while getCardShowSucc has not yet stored an intro
            // object, or if it stored null.
            if (mcardIntroShow != null)
                dialog.findViewById<TextView>(R.id.intro_content)!!.setText(mcardIntroShow?.monthCardShow)
            else
                dialog.findViewById<TextView>(R.id.intro_content)!!.setText(R.string.mouth_card_intro)
        }else {
            dialog.findViewById<TextView>(R.id.intro_title)!!.setText("次卡")
            if (mcardIntroShow != null)
                dialog.findViewById<TextView>(R.id.intro_content)!!.setText(mcardIntroShow?.countCardShow)
            else
                dialog.findViewById<TextView>(R.id.intro_content)!!.setText(R.string.count_card_intro)
        }
        dialog.findViewById<TextView>(R.id.iknow)!!.setOnClickListener {
            dialog.dismiss()
        }
    }
    override fun onResume() {
        super.onResume()
        // Umeng page tracking uses the class name, so onPageStart here and onPageEnd in onPause
        // must stay paired.
        MobclickAgent.onPageStart(javaClass.simpleName);
        MobclickAgent.onResume(this);
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }

    companion object{
        var PayCardPrice: CardPrice?=null
    }
}
