/*
 * Robolectric tests of MainActivity's pager and the screens reached from it: the status-driven
 * pages, the membership request, the study room and its ranking, room switching, full-screen
 * pictures, the study calendar, study history, logout on a refused token, double-back exit and the
 * update check. The helpers read the page list straight from MainFragmentAdapter and drive picker
 * dialogs by setting NumberPickerView values. Most checks compare what the views show with what
 * HttpUtil.request() returns from the backend for the same query. The update test points the
 * backend at a changed copy of stubs/backend/seed.json through the "backend.seed" property and
 * resets it.
 */
package com.github.elleria.zixuetang

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import backend.Backend
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.brasaza.widget.RoundProgressBar
import com.github.elleria.zixuetang.activity.ImageNetWorkZoomBigActivity
import com.github.elleria.zixuetang.activity.LoginActivity
import com.github.elleria.zixuetang.activity.MainActivity
import com.github.elleria.zixuetang.activity.SetAboutActivity
import com.github.elleria.zixuetang.activity.StudyHistoryActivity
import com.github.elleria.zixuetang.adapter.MainFragmentAdapter
import com.github.elleria.zixuetang.adapter.StudyStarAdapter
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.vondear.rxtool.RxSPTool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uk.co.senab.photoview.PhotoView
import java.io.File
import java.time.LocalDate
import java.time.YearMonth

/** The main screen, membership audit, study room, pictures, calendar and history. */
class MainJobsTest : AppTestBase() {

    private fun MainActivity.pager() = findViewById<ViewPager>(R.id.main_viewpager)

    /**
     * The fragment class names in adapter order. The nullable cast gives null while the pager has
     * no adapter yet, and an adapter of another type throws.
     */
    private fun MainActivity.pages() = (pager().adapter as MainFragmentAdapter?)?.let { a ->
        (0 until a.count).map { a.getItem(it).javaClass.simpleName } }

    /**
     * view!! throws while the fragment at index i has no view yet.
     */
    private fun MainActivity.page(i: Int) = (pager().adapter as MainFragmentAdapter).getItem(i).view!!

    private fun launchMain(firstPage: String): MainActivity = launch(MainActivity::class.java).also { main ->
        waitFor("the page $firstPage") { main.pages()?.first() == firstPage && main.page(0).isAttachedToWindow }
    }

    /** Chooses the index'th entry in the picker dialog on screen and confirms it. */
    private fun pick(index: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        // The value is the index in the picker's list, so pick(1) chooses the second entry.
        dialog.findViewById<NumberPickerView>(R.id.picker).value = index
        dialog.findViewById<View>(R.id.sure).performClick()
    }

    @Test
    fun mainScreenTabsAskTheStatusAgain() {
        registerNew()
        // The membership request is sent straight to the backend before the screen opens, so the
        // user is under review and the first page is MainExamineingFragment.
        HttpUtil.request().submitAudit("119684231", "新洲一店").blockingFirst()
        val main = launchMain("MainExamineingFragment")
        assertTrue(shownTexts(main.page(0)).contains("资料审核中，请耐心等待"))
        approve()
        // After approve(), pressing a tab makes the screen ask for the status again. The first
        // page then changes to MainHomeFragment, while the tab still selects index 2.
        main.view(R.id.main_btn_active).performClick()
        assertEquals(2, main.pager().currentItem)
        waitFor("the home page after approval") { main.pages()?.first() == "MainHomeFragment" }
        main.view(R.id.main_btn_me).performClick()
        assertEquals(3, main.pager().currentItem)
    }

    @Test
    fun applyForMembership() {
        registerNew()
        val main = launchMain("MainExamineFragment")
        // Pages built anew have no area or room list yet: no picker opens and nothing is submitted.
        main.initFragments(2)
        val form = main.page(0)
        // Clicking every field and then submit, with no area data loaded, ends in the "请选择门店"
        // toast.
        for (id in listOf(R.id.province, R.id.city, R.id.area, R.id.storename, R.id.examine_sure)) form.findViewById<View>(id).performClick()
        assertTrue(ShadowToast.showedToast("请选择门店"))
        main.page(1).findViewById<View>(R.id.zixi_arrow_change).performClick()
        val change = ShadowDialog.getLatestDialog()
        for (id in listOf(R.id.province, R.id.city, R.id.area, R.id.storename)) change.findViewById<View>(id).performClick()
        // None of the four clicks inside the change dialog opened a new dialog, so the latest
        // dialog is still the same one.
        assertTrue(ShadowDialog.getLatestDialog() === change)
        change.dismiss()
        // Once the dialog is gone, the form fills in its first area and that area's first room.
        waitFor("the rooms of the first area") { form.text(R.id.storename) == "新洲一店" }
        assertEquals(listOf("湖北省", "武汉市", "新洲区"), listOf(form.text(R.id.province), form.text(R.id.city), form.text(R.id.area)))
        form.findViewById<View>(R.id.storename).performClick()
        pick(1)
        assertEquals("新洲二店", form.text(R.id.storename))
        form.findViewById<View>(R.id.examine_sure).performClick()
        waitFor("the under review panel") { form.findViewById<View>(R.id.ll_examine_ing).isShown }
        assertEquals(View.GONE, form.findViewById<View>(R.id.ll_examine_sumbit).visibility)
        val me = HttpUtil.request().statusExamine.blockingFirst().data!!
        assertEquals(3, me.statusExamine)
        // The chosen second room has room number "119684232". The first room was submitted above
        // as "119684231" with "新洲一店".
        assertEquals("119684232", me.roomNo)
    }

    @Test
    fun studyRoomAndStars() {
        newMember(approved = true)
        loginAs()
        val main = launchMain("MainHomeFragment")
        main.view(R.id.main_btn_zixishi).performClick()
        val zixi = main.page(1)
        waitFor("the room") { zixi.text(R.id.roomName) == "新洲一店" }
        assertEquals(listOf("新洲区邾城街道学府路8号", "027-86900001", "12人"),
                listOf(zixi.text(R.id.address), zixi.text(R.id.phone), zixi.text(R.id.roomAllNumber)))
        // For an approved member, the control for changing the room is hidden.
        assertEquals(View.GONE, zixi.findViewById<View>(R.id.zixi_arrow_change).visibility)
        // The ranking is read from the backend so that the rows can be compared with it.
        val stars = HttpUtil.request().getRoomInfo("").blockingFirst().data!!.users
        val list = zixi.findViewById<RecyclerView>(R.id.RvZiXi)
        // The list has one row more than the ranking: position 0 is not a star, and star i is at
        // position i + 1.
        waitFor("the stars") { list.adapter!!.itemCount == stars.size + 1 }
        stars.forEachIndexed { i, star ->
            list.scrollToPosition(i + 1)
            waitFor("star ${i + 1}") { list.findViewHolderForAdapterPosition(i + 1) != null }
            val row = list.findViewHolderForAdapterPosition(i + 1)!!.itemView
            // Hours are whole hours by integer division, for example a studyTime of 150 minutes
            // shows "学习2小时".
            assertEquals(listOf("第${i + 1}名", star.name, "学习${star.studyTime.toInt() / 60}小时"),
                    listOf(row.text(R.id.star_count), row.text(R.id.star_name), row.text(R.id.star_time)))
        }
        // A row that showed the gold medal, bound again for fourth place, shows no medal.
        val adapter = list.adapter as StudyStarAdapter
        val holder = adapter.createViewHolder(list, 0)
        // bindViewHolder is the public adapter entry point, so rebinding one holder from first
        // place to fourth is tested without scrolling.
        adapter.bindViewHolder(holder, 1)
        adapter.bindViewHolder(holder, 4)
        assertNull(holder.getView<ImageView>(R.id.star_pic).drawable)
        // The tab decides the stsType sent to the backend: the month tab sends "2" and the week
        // tab sends "1". The week tab comes last, so the screen is left on the week.
        for ((tab, type) in listOf(R.id.pro_month to "2", R.id.pro_week to "1")) {
            zixi.findViewById<View>(tab).performClick()
            val mine = HttpUtil.request().queryStudyDayAndTime(type).blockingFirst().data!!
            assertEquals(if (type == "1") "本周自习天数 " else "本月自习天数 ", zixi.text(R.id.studyDay_tip))
            waitFor("the study days of stsType $type") {
                // Days show as "N 天" and time as whole hours, for example 130 minutes shows "2
                // 小时".
                zixi.text(R.id.studyDay) == "${mine.studyDay} 天" && zixi.text(R.id.studyTime) == "${mine.studyTime.toInt() / 60} 小时"
            }
        }
    }

    @Test
    fun switchStudyRoom() {
        registerNew()
        val main = launchMain("MainExamineFragment")
        val zixi = main.page(1)
        waitFor("my room") { zixi.text(R.id.roomName) == "新洲一店" }
        zixi.findViewById<View>(R.id.zixi_arrow_change).performClick()
        val change = ShadowDialog.getLatestDialog()
        // The dialog loads the rooms of its first area before a province is chosen.
        waitFor("the first area's rooms") { change.findViewById<TextView>(R.id.storename).text == "新洲一店" }
        change.findViewById<View>(R.id.province).performClick()
        // The second province is chosen, and the city and area that follow it become 广州市 and 天河区.
        pick(1)
        assertEquals(listOf("广东省", "广州市", "天河区"), listOf(R.id.province, R.id.city, R.id.area).map { change.findViewById<TextView>(it).text.toString() })
        waitFor("the rooms of 天河区") { change.findViewById<TextView>(R.id.storename).text == "天河一店" }
        change.findViewById<View>(R.id.sure).performClick()
        // Confirming the dialog changes the room shown on the tab and its address.
        waitFor("the chosen room") { zixi.text(R.id.roomName) == "天河一店" }
        assertEquals("天河区天河路300号", zixi.text(R.id.address))
    }

    @Test
    fun picturesFullScreen() {
        registerNew()
        val banner = launchMain("MainExamineFragment").page(1).findViewById<ViewGroup>(R.id.banner).getChildAt(0) as ViewPager
        // Waits for both photos and for the banner to have built its pages, so getChildAt(1) below
        // exists.
        waitFor("the room's photos") { banner.adapter!!.count == 2 && banner.childCount > 0 }
        banner.currentItem = 1
        banner.getChildAt(1).performClick()
        val big = next() as ImageNetWorkZoomBigActivity
        val title = big.findViewById<TextView>(R.id.browse_title)
        // The title is position + 1 over the count, so position 1 of 2 shows "2/2".
        assertEquals("2/2", title.text.toString())
        val pages = big.findViewById<ViewPager>(R.id.vp_browse)
        pages.currentItem = 0
        assertEquals("1/2", title.text.toString())
        // A tap hides the top bar; a second one within 800 ms closes the pictures.
        val photo = pages.getChildAt(0) as PhotoView
        // The tap listener is called directly rather than by dispatching touches to the PhotoView.
        photo.onPhotoTapListener.onPhotoTap(photo, 0.5f, 0.5f)
        assertEquals(View.GONE, big.findViewById<View>(R.id.rl_zoombig_top).visibility)
        assertFalse(big.isFinishing)
        photo.onPhotoTapListener.onPhotoTap(photo, 0.5f, 0.5f)
        assertTrue(big.isFinishing)
    }

    @Test
    fun studyCalendar() {
        loginAs()
        val home = launchMain("MainHomeFragment").page(0)
        // Today's record shows 15 minutes, 2 hours and finished homework.
        waitFor("today's study") { home.text(R.id.main_home_studymin) == "15" }
        assertEquals(listOf("2", "已完成"), listOf(home.text(R.id.main_home_studyhour), home.text(R.id.main_home_select_tx)))
        assertTrue(home.findViewById<View>(R.id.main_home_zuoye_pic).isShown)
        val calendar = home.findViewById<CalendarView>(R.id.calendarView)
        val month = calendar.getChildAt(0)
        val yesterday = LocalDate.now().minusDays(1)
        // Only when yesterday falls in the previous month (today is the 1st) does the test swipe
        // right from x 10 to x 300 over 20 ms, to show that month.
        if (yesterday.monthValue != LocalDate.now().monthValue) {
            val t = SystemClock.uptimeMillis()
            for ((dt, action, x) in listOf(Triple(0, MotionEvent.ACTION_DOWN, 10f), Triple(10, MotionEvent.ACTION_MOVE, 150f), Triple(20, MotionEvent.ACTION_UP, 300f)))
                month.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, x, 20f, 0))
        }
        // Draws the month once into an offscreen bitmap before tapping. createBitmap throws if the
        // view has not been laid out to a non-zero size.
        month.draw(Canvas(Bitmap.createBitmap(month.width, month.height, Bitmap.Config.ARGB_8888)))
        // The cell index puts Sunday in column 0: dayOfWeek.value % 7 maps Monday 1 … Sunday 7 to
        // 1 … 0. For a month starting on a Wednesday, the 10th is cell 3 + 9 = 12, which is row 1,
        // column 5.
        val cell = yesterday.withDayOfMonth(1).dayOfWeek.value % 7 + yesterday.dayOfMonth - 1
        // Column centre: the integer width of one column times (column + 0.5).
        val x = month.width / 7 * (cell % 7 + 0.5f)
        // Row centre from a 56 dp row converted to pixels. At density 1, row 1 is at 56 × 1.5 = 84
        // px.
        val y = (56 * app.resources.displayMetrics.density).toInt() * (cell / 7 + 0.5f)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            month.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))
        // Tapping yesterday loads its record: 30 minutes, 1 hour and unfinished homework.
        waitFor("yesterday's study") { home.text(R.id.main_home_studymin) == "30" }
        assertEquals(listOf("1", "未完成"), listOf(home.text(R.id.main_home_studyhour), home.text(R.id.main_home_select_tx)))
        assertTrue(home.findViewById<View>(R.id.main_home_zuoye_null).isShown)
        // The seed's days of study: days ago to homework done.
        val seed = mapOf(0 to true, 1 to false, 2 to true, 3 to true, 5 to false, 8 to true, 12 to true, 20 to false, 33 to true)
        // Only seed days that fall in the same month as yesterday are kept, since the calendar
        // shows that month.
        val expected = seed.filterKeys { YearMonth.from(LocalDate.now().minusDays(it.toLong())) == YearMonth.from(yesterday) }
                .map { (ago, task) -> LocalDate.now().minusDays(ago.toLong()).toString().replace("-", "") to if (task) "黄" else "红" }.toMap()
        // The calendar's private "schemes" map is read by reflection to compare every mark of the
        // month at once.
        val schemes = CalendarView::class.java.getDeclaredField("schemes").apply { isAccessible = true }
        waitFor("the month's marks") { (schemes.get(calendar) as Map<String, Calendar>).mapValues { it.value.scheme } == expected }
        home.findViewById<View>(R.id.main_home_history).performClick()
        assertTrue(next() is StudyHistoryActivity)
    }

    @Test
    fun studyHistory() {
        loginAs()
        val history = launch(StudyHistoryActivity::class.java)
        val root = history.window.decorView
        val progress = history.findViewById<RoundProgressBar>(R.id.zuoye_progress)
        waitFor("the week's record") { root.text(R.id.exDay) == "41" }
        for ((tab, type) in listOf(R.id.pro_month to "2", R.id.pro_week to "1")) {
            history.findViewById<View>(tab).performClick()
            val record = HttpUtil.request().queryStudyRecord(type).blockingFirst().data!!
            val rank = HttpUtil.request().queryStudyDayAndTime(type).blockingFirst().data!!
            waitFor("the record of stsType $type") {
                root.text(R.id.dayCount) == record.dayCount.toString() && progress.progress == record.taskCompletePercent &&
                        root.text(R.id.studymin) == (record.studyTime % 60).toString()
            }
            // The text in the taskCompletePercent view comes from the ranking's
            // studyTimeSeniority, cut at the first dot. For example "85.7" shows "85%".
            assertEquals(rank.studyTimeSeniority.split(".")[0] + "%", root.text(R.id.taskCompletePercent))
        }
    }

    @Test
    fun pagesPerStatusAndRejectedLogout() {
        loginAs()
        val main = launchMain("MainHomeFragment")
        val me = HttpUtil.request().statusExamine.blockingFirst().data!!
        val rest = listOf("MainZiXiFragment", "MainFindFragment", "MainMeFragment")
        assertEquals(listOf("MainHomeFragment") + rest, main.pages())
        for ((status, first) in listOf(2 to listOf("MainExamineFragment"), 3 to listOf("MainExamineingFragment"), 1 to listOf())) {
            // The status callback is called directly with copies of the member that differ only in
            // statusExamine. Status 1 leaves only the three shared pages.
            main.StatusExamineSucc(me.copy(statusExamine = status))
            assertEquals(first + rest, main.pages())
        }
        // With three pages each tab still opens its own page and is the one highlighted.
        for ((tab, page) in listOf(R.id.main_btn_active to "MainFindFragment", R.id.main_btn_me to "MainMeFragment", R.id.main_btn_zixishi to "MainZiXiFragment")) {
            main.view(tab).performClick()
            assertEquals(page, main.pages()!![main.pager().currentItem])
        }
        // The last tab pressed is the study room, and its label takes this colour.
        assertEquals(Color.parseColor("#34d0cc"), (main.view(R.id.tv_mainzixishi) as TextView).currentTextColor)
        // A token the backend doesn't know answers 100: logged out and back to login.
        loginAs("unknown-token")
        main.view(R.id.main_btn_album).performClick()
        assertTrue(next() is LoginActivity)
        assertTrue(ShadowToast.showedToast("用户审核被拒绝，请重新注册登录！"))
        assertTrue(main.isFinishing)
        // After logout the token is empty and the status is -1.
        assertEquals("" to -1, RxSPTool.getString(app, "token") to RxSPTool.getInt(app, "status"))
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        loginAs()
        val main = launchMain("MainHomeFragment")
        val toasts = ShadowToast.shownToastCount()
        main.onBackPressed()
        // Sleeps 2100 ms of real time, past the two-second window, so the second press counts as a
        // first press again and only toasts.
        Thread.sleep(2100)
        main.onBackPressed()
        assertEquals(toasts + 2, ShadowToast.shownToastCount())
        assertFalse(main.isFinishing)
        // This press comes within the window of the one before it, so the screen finishes.
        main.onBackPressed()
        assertTrue(main.isFinishing)
        assertEquals("再按一次退出程序", toast())
    }

    @Test
    fun updateCheckNewerVersusSame() {
        loginAs()
        val about = launch(SetAboutActivity::class.java)
        about.view(R.id.yinshi).performClick()
        waitFor("the up-to-date toast") { ShadowToast.showedToast("当前已是最新版本") }
        launchMain("MainHomeFragment")
        // With the backend's version equal to the app's, opening the main screen shows no dialog.
        settle()
        assertTrue(ShadowDialog.getLatestDialog() == null)
        // A backend whose version is newer than the app's 1.0.0.
        val seed = File.createTempFile("seed", ".json")
        // The replace only matches this exact text, with one space after the colon. If the seed
        // file were written differently, nothing would change and the dialog wait would fail.
        seed.writeText(File("stubs/backend/seed.json").readText().replace("\"version\": \"1.0.0\"", "\"version\": \"1.0.1\""))
        System.setProperty("backend.seed", seed.path)
        try {
            // The property is set before Backend.reset(), so the reset backend uses the edited
            // copy.
            Backend.reset()
            launchMain("MainHomeFragment")
            waitFor("the update dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
            assertEquals("检测到有新的版本，请下载更新！", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            var install: Intent? = null
            waitFor("the downloaded update to install") { shadowOf(app).nextStartedActivity?.also { install = it } != null }
            // After the dialog's positive button is pressed, the downloaded file is handed on as
            // an install intent for an Android package.
            assertEquals("application/vnd.android.package-archive", install!!.type)
            assertEquals("stand-in update package for version 1.0.0", app.contentResolver.openInputStream(install!!.data!!)!!.reader().readText())
        } finally {
            // Runs even when an assertion fails, so the property and the temporary file do not
            // outlive this test.
            System.clearProperty("backend.seed")
            seed.delete()
        }
    }
}
