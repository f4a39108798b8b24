/*
 * Robolectric tests that drive the Find tab, the circle, book-list and composition screens and the
 * member's collection pages. Each test checks the result both in the views and by querying the
 * backend directly through HttpUtil. Each test logs in first, with a seeded token or a freshly
 * registered member, then launches a screen and polls with waitFor, because replies arrive on
 * background threads. A click that opens another screen is checked through the next started
 * intent: started() only reads that intent, while next() from the base class also launches it.
 * Paging is checked by counting request log lines before and after scrolling to the last row.
 */
package com.github.elleria.zixuetang

import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.support.design.widget.TabLayout
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.github.elleria.zixuetang.Fragment.CollectZuowenFragment
import com.github.elleria.zixuetang.Fragment.MainFindFragment
import com.github.elleria.zixuetang.activity.BookListActivity
import com.github.elleria.zixuetang.activity.CompositionDetailActivity
import com.github.elleria.zixuetang.activity.CompositionListActivity
import com.github.elleria.zixuetang.activity.MYCollectActivity
import com.github.elleria.zixuetang.activity.MainActivity
import com.github.elleria.zixuetang.activity.ParentCircleDetailActivity
import com.github.elleria.zixuetang.activity.WebDetailActivity
import com.github.elleria.zixuetang.adapter.CollectPagerAdapter
import com.github.elleria.zixuetang.adapter.CompositionAdapter
import com.github.elleria.zixuetang.adapter.FindCircleAdapter
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The Find tab's parents' circle, book lists, compositions and the member's collections. */
class FindJobsTest : AppTestBase() {

    /** The activity the app started next, not launched. */
    private fun started(): Intent {
        var intent: Intent? = null
        // Each poll takes one intent off the shadow application's queue of started activities, so
        // a test must read them in the order the app sent them.
        waitFor("an activity to start") { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** The row at an adapter position, scrolled into view. */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        // Idling the main looper lets the layout requested by the scroll run, so the holder for
        // the position is bound before it is looked up; otherwise the non-null assertion below
        // fails.
        shadowOf(Looper.getMainLooper()).idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Main screen of the logged-in member, on the Find tab, with its circle list loaded. */
    private fun findTab(): Pair<MainActivity, View> {
        val main = launch(MainActivity::class.java)
        // The Find fragment's view is read just below, so the test first waits until the fragment
        // manager holds that fragment.
        waitFor("the pages") { main.supportFragmentManager.fragments.any { it is MainFindFragment } }
        // This button switches to the Find page; the first test later checks that the pager is
        // then at index 2.
        main.view(R.id.main_btn_active).performClick()
        val find = main.supportFragmentManager.fragments.filterIsInstance<MainFindFragment>().single().requireView()
        // More than one item means the posts have loaded, because position 0 holds the article
        // banner.
        waitFor("the circle list") { (find.findViewById<RecyclerView>(R.id.RvParentCircle).adapter?.itemCount ?: 0) > 1 }
        return main to find
    }

    @Test
    fun findTabOpensCirclePostsArticlesAndTiles() {
        registerNew()
        val (main, find) = findTab()
        val list = find.findViewById<RecyclerView>(R.id.RvParentCircle)
        // Row 1 is the first circle post; row 0 is the banner.
        list.row(1).performClick()
        started().let {
            assertEquals(ParentCircleDetailActivity::class.java.name, it.component!!.className)
            // The post's id travels as the string extra ID; 3001 is the first post in the list.
            assertEquals("3001", it.getStringExtra("ID"))
        }
        val banner = list.row(0).findViewById<Banner>(R.id.banner)
        val pictures = banner.getChildAt(0) as ViewPager
        // The banner fills its pager on its own schedule, so the article count is polled. The page
        // whose left edge equals the pager's scroll offset is the one on screen, and clicking it
        // must open that article's URL.
        waitFor("the articles") { (pictures.adapter?.count ?: 0) == 2 }
        (0 until pictures.childCount).map { pictures.getChildAt(it) }.single { it.left == pictures.scrollX }.performClick()
        started().let {
            assertEquals(WebDetailActivity::class.java.name, it.component!!.className)
            assertTrue(it.getStringExtra("URL")!!.endsWith("/article1.html"))
        }
        find.findViewById<View>(R.id.home_find_yxzw).performClick()
        // Each tile's result is read as the next started intent, so the clicks must come in the
        // same order as the checks.
        assertEquals(CompositionListActivity::class.java.name, started().component!!.className)
        find.findViewById<View>(R.id.home_find_sdtj).performClick()
        assertEquals(BookListActivity::class.java.name, started().component!!.className)
        for (tile in listOf(R.id.home_find_gksj, R.id.home_find_swxl)) {
            // These two tiles open nothing and only show a toast; resetting before each click
            // ensures the toast found came from that tile.
            ShadowToast.reset()
            find.findViewById<View>(tile).performClick()
            assertTrue(ShadowToast.showedToast("敬请期待！"))
        }
        val pager = main.view(R.id.main_viewpager) as ViewPager
        // Find is page 2 of the main pager.
        assertEquals(2, pager.currentItem)
        // The button must be visible on Find; clicking it sends the pager back to page 0.
        find.findViewById<View>(R.id.do_home).apply { assertTrue(isShown) }.performClick()
        waitFor("the audit page") { pager.currentItem == 0 }
        // Its view made again, as on coming back to it, the banner shows each article once.
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<MainFindFragment>().single()
        // commitNow applies each transaction at once, so the old view is torn down before the
        // attach builds a new one.
        main.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        main.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        val again = fragment.requireView().findViewById<RecyclerView>(R.id.RvParentCircle)
        fun articles() = ((again.row(0).findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager).adapter?.count ?: 0)
        // Waiting for any article and then requiring exactly two fails if the rebuilt banner
        // appended the articles to an old list instead of replacing it.
        waitFor("the articles again") { articles() > 0 }
        assertEquals(2, articles())
    }

    @Test
    fun circlePostIsCollectedUncollectedAndPraised() {
        // A seeded login other than the default seed-token-1.
        loginAs("seed-token-2")
        val post = launch(ParentCircleDetailActivity::class.java, Intent(app, ParentCircleDetailActivity::class.java).putExtra("ID", "3003"))
        waitFor("the post") { (post.view(R.id.cover_title) as TextView).text == "手机使用" }
        // Reads the collection from the backend, so the check does not depend on how the screen
        // redraws.
        fun collected() = HttpUtil.request().showCollectParentCircleList("").blockingFirst().data!!.map { it.id }
        post.view(R.id.shouchang).performClick()
        waitFor("the collection") { collected() == listOf("3003") }
        // The same button toggles: the first click collects the post, the second click removes it.
        post.view(R.id.shouchang).performClick()
        waitFor("the cancellation") { collected().isEmpty() }
        post.view(R.id.dianzan).performClick()
        // The praise is checked in the public list, where post 3003 must now count 61.
        waitFor("the praise") { HttpUtil.request().showParentCircleList("").blockingFirst().data!!.single { it.id == "3003" }.praise == 61 }
    }

    @Test
    fun bookListOpensItsBooksAndIsCollectedAndPraised() {
        loginAs("seed-token-2")
        val lists = launch(BookListActivity::class.java)
        val rv = lists.view(R.id.Rvbook) as RecyclerView
        waitFor("the book lists") { rv.adapter!!.itemCount == 4 }
        rv.row(1).performClick()
        val detail = next()
        val books = detail.view(R.id.rvbookdetail) as RecyclerView
        waitFor("the books") { books.adapter!!.itemCount == 4 }
        // shownTexts returns only on-screen text, so the list title and a book title must both be
        // laid out in view.
        assertTrue(shownTexts(books).containsAll(listOf("三年级暑期书单", "夏洛的网")))
        detail.view(R.id.shouchang).performClick()
        waitFor("the collection") { HttpUtil.request().showCollectBookList("").blockingFirst().data!!.map { it.id } == listOf("2001") }
        detail.view(R.id.dianzan).performClick()
        waitFor("the praise") { HttpUtil.request().showBookList("").blockingFirst().data!![0].praise == 19 }
    }

    @Test
    fun compositionSearchOpensTheDetailWhichIsCollectedAndPraised() {
        loginAs("seed-token-2")
        val list = launch(CompositionListActivity::class.java)
        val rv = list.view(R.id.RvComposition) as RecyclerView
        // A full first page holds ten compositions.
        waitFor("the compositions") { rv.adapter!!.itemCount == 10 }
        (list.view(R.id.compostion_edit) as EditText).setText("秋天")
        list.view(R.id.compostion_search).performClick()
        // Searching for 秋天 must narrow the list to one composition, and the first visible text in
        // the list must be its title.
        waitFor("the search") { rv.adapter!!.itemCount == 1 }
        assertEquals("秋天的校园", shownTexts(rv)[0])
        rv.row(0).performClick()
        val detail = next()
        waitFor("the composition") { (detail.view(R.id.cover_title) as TextView).text == "秋天的校园" }
        ShadowToast.reset()
        detail.view(R.id.shouchang).performClick()
        // Composition ids come back as numbers, unlike the string ids of circle posts and book
        // lists.
        waitFor("the collection") { HttpUtil.request().showCollectCompositionList("").blockingFirst().data!!.map { it.id } == listOf(1005) }
        detail.view(R.id.dianzan).performClick()
        // Praising leaves nothing here to poll, so replies are given a second to run. The test
        // then checks that the label turned #34d0cb and that no toast appeared.
        settle(1000)
        assertEquals(Color.parseColor("#34d0cb"), (detail.view(R.id.dianzan_tv) as TextView).currentTextColor)
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun myCollectionsListTheMembersItemsAndOneCollectedInADetail() {
        loginAs()
        val detail = launch(CompositionDetailActivity::class.java, Intent(app, CompositionDetailActivity::class.java).putExtra("ID", "1002"))
        waitFor("the composition") { (detail.view(R.id.cover_title) as TextView).text == "春天来了" }
        detail.view(R.id.shouchang).performClick()
        // Two collected items: this member already has one composition collected, and the click
        // adds a second.
        waitFor("the collection") { HttpUtil.request().showCollectCompositionList("").blockingFirst().data!!.size == 2 }
        val mine = launch(MYCollectActivity::class.java)
        val tabs = mine.view(R.id.tl) as TabLayout
        val pages = mine.view(R.id.vp) as ViewPager
        val shown = listOf(listOf("写作业拖拉"), listOf("春天来了", "我的妈妈"), listOf("三年级暑期书单"))
        // Tabs are visited as 1, then 0, then 2, so selections move the pager both backward and
        // forward.
        for (tab in listOf(1, 0, 2)) {
            tabs.getTabAt(tab)!!.select()
            assertEquals(tab, pages.currentItem)
            // Robolectric draws no frames, so the page does not slide in: its rows are read where they lie.
            val page = (pages.adapter as CollectPagerAdapter).getItem(tab).view!!
            waitFor("tab $tab") { texts(page).containsAll(shown[tab]) }
            assertEquals(shown[tab].size, page.findViewById<RecyclerView>(R.id.Rvcollect).adapter!!.itemCount)
        }
    }

    /**
     * Unlike shownTexts, this collects every TextView's text, hidden or blank ones included, so it
     * can read pages that lie off screen.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Requests the app made (RetrofitUtil logs each one's token header). */
    private fun requests() = ShadowLog.getLogsForTag("xjs").size

    @Test
    fun listsPageByTheLastShownIdUntilAShortPage() {
        loginAs()
        val (_, find) = findTab()
        val circles = find.findViewById<RecyclerView>(R.id.RvParentCircle)
        fun circleIds() = (circles.adapter as FindCircleAdapter).data.map { it.id.toInt() }
        waitFor("the first page") { circleIds().size == 10 }
        assertEquals((3001..3010).toList(), circleIds())
        // Settling first lets stray requests finish, so the request count taken next is a stable
        // baseline.
        settle()
        var asked = requests()
        // Scrolling to the last row asks for the next page.
        circles.row(circles.adapter!!.itemCount - 1)
        waitFor("the second page") { circleIds().size == 12 }
        // The second page holds only two posts, 3011 and 3012, appended in order.
        assertEquals((3001..3012).toList(), circleIds())
        circles.row(circles.adapter!!.itemCount - 1)
        settle(1000)
        // Exactly one request has been made since the baseline, the second page. That page was
        // short, so reaching the end again asks for nothing.
        assertEquals(asked + 1, requests())

        // Collects compositions 1002 to 1011, which gives this member eleven collected
        // compositions together with 1001.
        for (id in 1002..1011) HttpUtil.request().addToCollection("$id", "1").blockingFirst()
        val mine = launch(MYCollectActivity::class.java)
        val collected = mine.supportFragmentManager.fragments.filterIsInstance<CollectZuowenFragment>().single()
                .requireView().findViewById<RecyclerView>(R.id.Rvcollect)
        fun collectedIds() = (collected.adapter as CompositionAdapter).data.map { it.id }
        waitFor("the first page") { collectedIds().size == 10 }
        // Collections are listed newest first, so the ids run down from 1011.
        assertEquals((1011 downTo 1002).toList(), collectedIds())
        settle()
        asked = requests()
        // Reaching row 9, the tenth, loads the next page after the last shown id, and that page
        // brings only 1001.
        collected.row(9)
        waitFor("the second page") { collectedIds().size == 11 }
        assertEquals(1001, collectedIds().last())
        collected.row(10)
        settle(1000)
        // The one-item page stops paging, so scrolling to row 10 makes no request beyond that
        // page's.
        assertEquals(asked + 1, requests())
    }
}
