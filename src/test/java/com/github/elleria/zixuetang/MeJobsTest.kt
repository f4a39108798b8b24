/*
 * Robolectric tests of the Me tab and the screens it leads to: the card shop with its seat and pay
 * steps, the pay history, the card list, profile editing, Settings and the fast-click guard.
 * Helpers read the backend through HttpUtil.request() with blockingFirst. They find seats by
 * walking the whole view tree and drain Robolectric's started-activity queue, so that started()
 * sees only what the step under test opened. Clicks that follow another click on the same screen
 * within a second are preceded by later(), to let the click guard pass.
 */
package com.github.elleria.zixuetang

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.github.elleria.zixuetang.Fragment.MainMeFragment
import com.github.elleria.zixuetang.activity.CardPayActivity
import com.github.elleria.zixuetang.activity.CardPayHistoryActivity
import com.github.elleria.zixuetang.activity.CardSeatActivity
import com.github.elleria.zixuetang.activity.CardShopActivity
import com.github.elleria.zixuetang.activity.EditMyInfoActivity
import com.github.elleria.zixuetang.activity.MainActivity
import com.github.elleria.zixuetang.activity.SettingActivity
import com.github.elleria.zixuetang.adapter.MainFragmentAdapter
import com.github.elleria.zixuetang.entity.CardMenu
import com.github.elleria.zixuetang.entity.CardPrice
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.github.elleria.zixuetang.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.vondear.rxtool.RxSPTool
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.time.LocalDate

/** The Me tab, the month card's shop, seat and pay, the cards and orders, the profile and Settings. */
class MeJobsTest : AppTestBase() {

    private fun Activity.text(id: Int) = window.decorView.text(id)

    /** The class name of the next activity the app started. */
    private fun started(): String? = shadowOf(app).nextStartedActivity?.component?.className?.substringAfterLast('.')

    /** Forgets the activities started so far. */
    private fun forgetStarted() = generateSequence { shadowOf(app).nextStartedActivity }.count()

    /** Lets the no-fast-click window of ClickUtils pass. */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))

    /**
     * Reads from the newest dialog only. An older dialog that is still open is ignored.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    /**
     * Lists a view and all its descendants, depth first, in child order.
     */
    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** The seat of the seat grid that shows [no], e.g. "01". */
    private fun seat(screen: Activity, no: String): View? = views(screen.window.decorView)
            .firstOrNull { it.id == R.id.cardseat_grid_item && it.text(R.id.seat_num) == no }

    private fun me() = HttpUtil.request().getMYInfoDetail().blockingFirst().data!!

    /**
     * Depends on me(), so each call makes two blocking backend requests.
     */
    private fun card() = HttpUtil.request().queryMonthCardDays(me().id.toString()).blockingFirst().data

    private fun orders() = HttpUtil.request().queryOrderList("").blockingFirst().data!!

    /** MainActivity as the logged-in member sees it, on its Me tab once the profile is filled. */
    private fun meTab(): View {
        val main = launch(MainActivity::class.java)
        var me: MainMeFragment? = null
        // Captures the fragment inside the condition, then waits until that fragment has a view.
        waitFor("the Me tab") { main.supportFragmentManager.fragments.filterIsInstance<MainMeFragment>().firstOrNull()?.also { me = it }?.view != null }
        val view = me!!.view!!
        // The phone number is the last thing to arrive. Waiting for it makes sure the profile has
        // been bound before the tab is pressed.
        waitFor("the profile") { view.text(R.id.peoplephone).isNotEmpty() }
        main.view(R.id.main_btn_me).performClick()
        return view
    }

    @Test
    fun meTabShowsProfileAndCardAndOpensItsScreens() {
        loginAs("seed-token-1")
        val me = meTab()
        waitFor("the card panel") { me.findViewById<View>(R.id.vip_card).visibility == View.VISIBLE }
        assertEquals(listOf("李华", "李小明", "男", "三年级", "03", "新洲一店", "13800000001", "已经来自学糖9天", "尊享会员", "剩余20天"),
                listOf(R.id.parentname, R.id.studentname, R.id.sex, R.id.grade, R.id.tableNo, R.id.roomName, R.id.peoplephone,
                        R.id.dayCount, R.id.vip_card_type_tv, R.id.vip_card_count).map { me.text(it) })
        // Drains the queue so that each started() in the loop returns the screen opened by that
        // click.
        forgetStarted()
        for ((id, screen) in listOf(R.id.vip_card_do to "CardShopActivity", R.id.mainme_set to "SettingActivity",
                R.id.mainme_mycollect to "MYCollectActivity")) {
            me.findViewById<View>(id).performClick()
            assertEquals(screen, started())
        }
        // A Me tab built anew, whose profile has not come yet, opens Settings too.
        val main = launch(MainActivity::class.java)
        waitFor("the pages") { main.supportFragmentManager.fragments.any { it is MainMeFragment } }
        // initFragments(0) rebuilds the pages. getItem(3) below is then a fresh MainMeFragment
        // whose profile has not been loaded.
        main.initFragments(0)
        (main.findViewById<ViewPager>(R.id.main_viewpager).adapter as MainFragmentAdapter).getItem(3).view!!
                .findViewById<View>(R.id.mainme_set).performClick()
        assertEquals("SettingActivity", started())
    }

    @Test
    fun buyMonthCardChoosingASeatAndPayingWithWeChat() {
        newMember(approved = true)
        val shop = launch(CardShopActivity::class.java)
        waitFor("the month card's price") { shop.text(R.id.card_shop_mouth_item_money) == "299元" }
        // A menu without a month card is not kept.
        shop.getCardMenuListSucc(null)
        shop.getCardMenuListSucc(CardMenu(emptyList(), emptyList()))
        assertEquals("299元", shop.text(R.id.card_shop_mouth_item_money))
        for ((id, intro) in listOf(R.id.cardshop_intro_mouth to "月卡：自购买之日起三十天内每天均可使用，并保留固定座位。",
                R.id.cardshop_intro_count to "次卡：每次进入自习室计一次，有效期内不限时段使用。")) {
            // The click is inside the condition, so each check clicks again until the latest
            // dialog shows this intro.
            waitFor("the intro $intro") { shop.view(id).performClick(); dialogText(R.id.intro_content) == intro }
        }
        shop.view(R.id.pay_mouthcard).performClick()
        val seats = next() as CardSeatActivity
        waitFor("the seat grid") { seat(seats, "01") != null }
        seat(seats, "01")!!.performClick()
        seats.view(R.id.ToPay).performClick()
        val pay = next() as CardPayActivity
        // The two texts are joined with one space to compare card, length and price in a single
        // assert.
        assertEquals("月卡 30天卡 299 元", pay.text(R.id.pay_card_content) + " " + pay.text(R.id.pay_card_money))
        pay.view(R.id.ll_pay_wechat).performClick()
        pay.view(R.id.ToPayMoney).performClick()
        waitFor("the WeChat order") { orders().isNotEmpty() }
        // Paying by WeChat leaves exactly one order, with pay type 1 and status 0.
        assertEquals(listOf(1, 0), orders().single().let { listOf(it.orderPayType, it.orderStatus) })
        // A WeChat result of user cancel closes the pay screen and toasts "支付异常".
        launch(WXPayEntryActivity::class.java).onResp(PayResp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        waitFor("the pay screen to close") { pay.isFinishing }
        assertTrue(ShadowToast.showedToast("支付异常"))
    }

    @Test
    fun payHistoryListsTheOrdersWithTheGift() {
        loginAs("seed-token-1")
        val history = launch(CardPayHistoryActivity::class.java)
        val list = history.findViewById<RecyclerView>(R.id.payhistoryRv)
        waitFor("the orders") { list.childCount == 2 }
        // Each row is type, price and purchase date. The gift order costs 0元 and is listed after
        // the month card.
        assertEquals(listOf("月卡 299元 ${LocalDate.now().minusDays(10)} 购买", "系统赠送 0元 ${LocalDate.now().minusDays(30)} 购买"),
                (0 until 2).map { list.getChildAt(it) }.map { row ->
                    listOf(R.id.payhistory_type, R.id.payhistory_money, R.id.payhistory_time).joinToString(" ") { row.text(it) } })
        // 22 orders: a full second page asks for the third.
        repeat(20) { HttpUtil.request().getAlipayInfo("1", 0).blockingFirst() }
        val more = launch(CardPayHistoryActivity::class.java).findViewById<RecyclerView>(R.id.payhistoryRv)
        for (size in listOf(10, 20, 22)) {
            // Scrolling to the last row inside the condition asks for the next page. The count
            // grows 10, 20, 22: a full page of 10 asks for more, and the last page has 2.
            waitFor("$size orders") { more.scrollToPosition(more.adapter!!.itemCount - 1); more.adapter!!.itemCount == size }
        }
    }

    @Test
    fun cardPanelOpensMyCardsAndACardOpensTheShop() {
        loginAs("seed-token-1")
        val me = meTab()
        waitFor("the card panel") { me.findViewById<View>(R.id.vip_card).visibility == View.VISIBLE }
        forgetStarted()
        me.findViewById<View>(R.id.vip_card).performClick()
        val cards = next()
        assertEquals(listOf("剩余20天", "${LocalDate.now().minusDays(10)} 领取", "剩余10次", "${LocalDate.now().minusDays(30)} 领取"),
                listOf(R.id.mycardlist_mouth_days, R.id.mycardlist_mouth_createtime, R.id.mycardlist_count_counts,
                        R.id.mycardlist_count_createtime).map { cards.text(it) })
        // The card number must be "NO.ZX", then 14 digits, then "0004".
        assertTrue(cards.text(R.id.mycardlist_mouth_number).matches(Regex("NO\\.ZX\\d{14}0004")))
        cards.view(R.id.mycardlist_mouth).performClick()
        assertEquals("CardShopActivity", started())
    }

    @Test
    fun editNameAndAvatarFromSettings() {
        loginAs("seed-token-1")
        meTab().findViewById<View>(R.id.mainme_set).performClick()
        next().view(R.id.set_myinfo).performClick()
        val edit = next() as EditMyInfoActivity
        assertEquals("李小明", edit.text(R.id.editinfo_name))
        edit.view(R.id.editinfo_name).performClick()
        val name = next()
        val field = name.findViewById<EditText>(R.id.etNickName)
        assertEquals("李小明", field.text.toString())
        // A name of one space is refused with the "姓名不为空" toast.
        field.setText(" ")
        name.view(R.id.btnSure).performClick()
        assertTrue(ShadowToast.showedToast("姓名不为空"))
        field.setText("李大明")
        later()
        name.view(R.id.btnSure).performClick()
        // The name screen's result is handed back to the edit screen, because Robolectric does not
        // deliver activity results by itself.
        shadowOf(edit).receiveResult(name.intent, shadowOf(name).resultCode, shadowOf(name).resultIntent)
        waitFor("the new name saved") { me().name == "李大明" }
        assertEquals("李大明", edit.text(R.id.editinfo_name))

        edit.view(R.id.editinfo_avatar).performClick()
        val pick = shadowOf(edit).nextStartedActivityForResult.intent
        forgetStarted()
        val photo = File(app.cacheDir, "photo.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // Passes once the stored avatar no longer ends with "avatar1.jpg".
        waitFor("the new avatar saved") { !me().avatar.endsWith("avatar1.jpg") }
        // The bytes served at the new avatar URL must equal the picked file. use() closes the
        // response.
        val stored = OkHttpClient().newCall(Request.Builder().url(me().avatar).build()).execute().use { it.body()!!.bytes() }
        assertTrue(stored.contentEquals(photo.readBytes()))
    }

    @Test
    fun settingsClearsCacheShowsAboutAndLogsOut() {
        loginAs("seed-token-1")
        val main = launch(MainActivity::class.java)
        // 4096 bytes in the cache make sure the size shown starts above "0.0KB".
        File(app.cacheDir, "old.bin").writeBytes(ByteArray(4096))
        val settings = launch(SettingActivity::class.java)
        assertFalse(settings.text(R.id.set_delete_cache_tx) == "0.0KB")
        settings.view(R.id.set_delete_cache).performClick()
        // While it is clearing, the label shows "清理中....". After a second it shows "0.0KB" and the
        // cache directory is empty.
        assertEquals("清理中....", settings.text(R.id.set_delete_cache_tx))
        later()
        assertEquals("0.0KB", settings.text(R.id.set_delete_cache_tx))
        assertEquals(0, app.cacheDir.listFiles()!!.size)

        forgetStarted()
        settings.view(R.id.set_about).performClick()
        val about = next()
        assertEquals("自学糖版本号  1.0.0", about.text(R.id.version))
        about.view(R.id.yinshi).performClick()
        waitFor("the update check") { ShadowToast.showedToast("当前已是最新版本") }

        settings.view(R.id.set_exit).performClick()
        // Confirming the exit dialog logs out. Both MainActivity and Settings finish, and
        // LoginActivity is started.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_exit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.showedToast("退出登录成功"))
        assertEquals("" to -1, RxSPTool.getString(app, "token") to RxSPTool.getInt(app, "status"))
        assertTrue(main.isFinishing && settings.isFinishing)
        assertEquals("LoginActivity", started())
    }

    @Test
    fun cardShopOpensOnlyForApprovedMembers() {
        newMember(approved = false)
        val me = meTab()
        waitFor("the join panel") { me.findViewById<View>(R.id.vip_putong).visibility == View.VISIBLE }
        forgetStarted()
        me.findViewById<View>(R.id.vip_putong_join).performClick()
        // For a member who is not approved, the join button only toasts and starts nothing.
        assertTrue(ShadowToast.showedToast("审核暂未通过，无法使用"))
        assertNull(started())
    }

    @Test
    fun cardShopWithASeatSkipsTheSeatStep_andUnpaidPayAddsNoCard() {
        loginAs("seed-token-1")
        val before = card()
        val shop = launch(CardShopActivity::class.java)
        waitFor("the month card's price") { shop.text(R.id.card_shop_mouth_item_money) == "299元" }
        // This member already has a seat, so the shop goes straight to CardPayActivity and skips
        // CardSeatActivity.
        shop.view(R.id.pay_mouthcard).performClick()
        var toPay: Intent? = null
        waitFor("the next screen") { shadowOf(app).nextStartedActivity?.also { toPay = it } != null }
        assertEquals(CardPayActivity::class.java.name, toPay!!.component!!.className)
        val alipay = launch(CardPayActivity::class.java, toPay!!)
        // Without choosing WeChat, paying runs the Alipay flow, which ends by finishing the
        // screen.
        alipay.view(R.id.ToPayMoney).performClick()
        waitFor("the Alipay flow to end") { alipay.isFinishing }
        val wechat = launch(CardPayActivity::class.java, toPay!!)
        wechat.view(R.id.ll_pay_wechat).performClick()
        wechat.view(R.id.ToPayMoney).performClick()
        waitFor("both orders") { orders().size == 4 }
        // Newest orders come first: WeChat has pay type 1 and Alipay 3, both at status 0. The card
        // is unchanged, so unpaid orders add no days.
        assertEquals(listOf(1 to 0, 3 to 0), orders().take(2).map { it.orderPayType to it.orderStatus })
        assertEquals(before, card())
    }

    @Test
    fun seatStepRefusesNoSeatAndATakenSeat() {
        newMember(approved = true)
        val toSeats = Intent(app, CardSeatActivity::class.java).putExtra("PayCardPrice", CardPrice(2, 30, 1, "299", false, "399"))
        // The seat chosen on an earlier visit is not chosen on this one.
        val earlier = launch(CardSeatActivity::class.java, toSeats)
        waitFor("the seat grid") { seat(earlier, "01") != null }
        seat(earlier, "01")!!.performClick()
        earlier.finish()
        val seats = launch(CardSeatActivity::class.java, toSeats)
        waitFor("the seat grid") { seat(seats, "03") != null }
        // Paying before a seat is picked toasts "请选择座位".
        seats.view(R.id.ToPay).performClick()
        assertTrue(ShadowToast.showedToast("请选择座位"))
        seat(seats, "03")!!.performClick()
        later()
        seats.view(R.id.ToPay).performClick()
        // Seat "03" is the seat of the seed member shown on the Me tab, so it is refused as taken
        // and nothing is started.
        assertTrue(ShadowToast.showedToast("该座位已被使用"))
        assertNull(started())
    }

    @Test
    fun fastDoubleClickRunsOnce() {
        loginAs("seed-token-1")
        val shop = launch(CardShopActivity::class.java)
        shop.view(R.id.cardshop_history).performClick()
        shop.view(R.id.cardshop_history).performClick()
        // Two clicks in a row start one history screen, so the second started() is null. After
        // later(), a click works again.
        assertEquals(listOf("CardPayHistoryActivity", null), listOf(started(), started()))
        later()
        shop.view(R.id.cardshop_history).performClick()
        assertEquals("CardPayHistoryActivity", started())
    }
}
