/*
 * Runs the main screen: a ViewPager of three or four fragments chosen from an examine status, with
 * four bottom tabs kept in step with the pages. initView asks the presenter for that status and
 * for version info, and starts the push SDK. StatusExamineSucc rebuilds the pages only when the
 * status changes. The fragments list and defaultstatusExamine are shared state: tab clicks and
 * page-selection handling both offset by fragments.size - 4, so the last page is always the Me
 * tab. EventBus subscribers let other screens switch pages, pass on a push client id, or close
 * this activity.
 */
package com.github.elleria.zixuetang.activity

import android.content.Intent
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import com.github.elleria.zixuetang.Fragment.MainExamineFragment
import com.github.elleria.zixuetang.Fragment.MainExamineingFragment
import com.github.elleria.zixuetang.Fragment.MainFindFragment
import com.github.elleria.zixuetang.Fragment.MainHomeFragment
import com.github.elleria.zixuetang.Fragment.MainMeFragment
import com.github.elleria.zixuetang.Fragment.MainZiXiFragment
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.adapter.MainFragmentAdapter
import com.github.elleria.zixuetang.entity.StatusExamine
import com.github.elleria.zixuetang.entity.YNVersion
import com.github.elleria.zixuetang.event.CalendarUpdate
import com.github.elleria.zixuetang.event.MainActivityFinish
import com.github.elleria.zixuetang.event.MainBindClientId
import com.github.elleria.zixuetang.event.MainToExamine
import com.github.elleria.zixuetang.event.VipCardUpdate
import com.github.elleria.zixuetang.presenter.MainPresenter
import com.github.elleria.zixuetang.service.DemoIntentService
import com.github.elleria.zixuetang.service.DemoPushService
import com.github.elleria.zixuetang.utils.UpdateManager
import com.github.elleria.zixuetang.utils.UserUtil
import com.gyf.barlibrary.ImmersionBar
import com.igexin.sdk.PushManager
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent
import com.vondear.rxtool.view.RxToast
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(MainPresenter::class)
class MainActivity : BaseActivity<MainPresenter>(), View.OnClickListener {

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast rather than exiting.
     */
    private var mPressedTime: Long = 0
    /**
     * Pages in display order, three or four long. The list is cleared and refilled in place by
     * initFragments, and its size drives the tab-to-page arithmetic.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Starts at -1, so the first reported status builds the pages. A reported status of -1 would
     * never build them, leaving the pager without an adapter.
     */
    var defaultstatusExamine = -1
    /**
     * Window in milliseconds within which a second back press exits.
     */
    val EXIT = 2000

    override fun getResId(): Int {
        return R.layout.activity_main
    }

    override fun setTitle(): String {
        return "首页"
    }

    override fun initView() {
        showContentView()


        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .fitsSystemWindows(true)
                .init()

        // The pager gets no adapter here; pages are built only once a status arrives in
        // StatusExamineSucc.
        getPresenter().getStatusExamine(this)
        // Both push registrations use the application context rather than the activity.
        PushManager.getInstance().initialize(this.applicationContext, DemoPushService::class.java)
        PushManager.getInstance().registerPushIntentService(this.applicationContext, DemoIntentService::class.java)
        getPresenter().getansoft(this)
    }

    fun StatusExamineSucc(statusExamine: StatusExamine?) {
        // The !! throws if the status object is null. Skipping an unchanged status matters because
        // most tab clicks request the status again, and a rebuild would reset the pager to page 0.
        if (statusExamine!!.statusExamine != defaultstatusExamine) {
            initFragments(statusExamine.statusExamine)
        }
    }

    fun StatusExamineFail() {
        // A failed status check clears the saved user info, opens login and closes this screen.
        UserUtil.cleanUserInfo(this)
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    /**
     * Only status 2, 3 or 0 adds a leading page. Any other value gives three pages, so page 0 is
     * then the ZiXi fragment, and tabs and pages are matched from the last page.
     */
    fun initFragments(statusExamine: Int) {
        defaultstatusExamine = statusExamine

        // Clearing first keeps a rebuild from stacking pages on top of the old ones.
        fragments.clear()
        if (statusExamine == 2)
            fragments.add(MainExamineFragment())
        else if (statusExamine == 3)
            fragments.add(MainExamineingFragment())
        else if (statusExamine == 0)
            fragments.add(MainHomeFragment())

        fragments.add(MainZiXiFragment.newInstance(statusExamine))
        fragments.add(MainFindFragment.newInstance(statusExamine))
        fragments.add(MainMeFragment.newInstance(statusExamine))
        main_viewpager.adapter = MainFragmentAdapter(supportFragmentManager, fragments)
        // A limit of 4 covers every page even in the four-page layout, so no fragment is torn down
        // while the user swipes.
        main_viewpager.offscreenPageLimit = 4
        main_viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Tab highlight follows the page position, counted so that the last page is the Me
            // tab. The selected tab gets #34d0cc and its _sel icon, and the other three are reset
            // to #ABAEB8.
            override fun onPageSelected(position: Int) {
                // Shifts the position so the Me tab is always case 3. With three pages, position 0
                // gives 0+4-3 = 1, the ZiXi tab, and case 0 never occurs; with four pages,
                // position 0 gives 0, the album tab.
                when (position + 4 - fragments.size) {
                    0 -> {
                        iv_mainalbum.setImageResource(R.drawable.icon_mainstudy_sel)
                        tv_mainalbum.setTextColor(Color.parseColor("#34d0cc"))
                        iv_mainzixishi.setImageResource(R.drawable.icon_mainhome)
                        tv_mainzixishi.setTextColor(Color.parseColor("#ABAEB8"))
                        iv_mainactive.setImageResource(R.drawable.icon_mainfind)
                        tv_mainactive.setTextColor(Color.parseColor("#ABAEB8"))
                        iv_mainmine.setImageResource(R.drawable.icon_mainme)
                        tv_mainmine.setTextColor(Color.parseColor("#ABAEB8"))
                    }
                    1 -> {
                        iv_mainzixishi.setImageResource(R.drawable.icon_mainhome_sel)
                        tv_mainzixishi.setTextColor(Color.parseColor("#34d0cc"))
                        iv_mainalbum.setImageResource(R.drawable.icon_mainstudy)
                        tv_mainalbum.setTextColor(Color.parseColor("#ABAEB8"))
                        iv_mainactive.setImageResource(R.drawable.icon_mainfind)
                        tv_mainactive.setTextColor(Color.parseColor("#ABAEB8"))
                        iv_mainmine.setImageResource(R.drawable.icon_mainme)
                        tv_mainmine.setTextColor(Color.parseColor("#ABAEB8"))
                    }
                    2 -> {
                        iv_mainactive.setImageResource(R.drawable.icon_mainfind_sel)
                        tv_mainactive.setTextColor(Color.parseColor("#34d0cc"))
                        iv_mainmine.setImageResource(R.drawable.icon_mainme)
                        tv_mainmine.setTextColor(Color.parseColor("#ABAEB8"))
                        iv_mainalbum.setImageResource(R.drawable.icon_mainstudy)
                        tv_mainalbum.setTextColor(Color.parseColor("#ABAEB8"))
                        iv_mainzixishi.setImageResource(R.drawable.icon_mainhome)
                        tv_mainzixishi.setTextColor(Color.parseColor("#ABAEB8"))
                    }
                    3 -> {
                        iv_mainmine.setImageResource(R.drawable.icon_mainme_sel)
                        tv_mainmine.setTextColor(Color.parseColor("#34d0cc"))
                        iv_mainalbum.setImageResource(R.drawable.icon_mainstudy)
                        tv_mainalbum.setTextColor(Color.parseColor("#ABAEB8"))
                        iv_mainzixishi.setImageResource(R.drawable.icon_mainhome)
                        tv_mainzixishi.setTextColor(Color.parseColor("#ABAEB8"))
                        iv_mainactive.setImageResource(R.drawable.icon_mainfind)
                        tv_mainactive.setTextColor(Color.parseColor("#ABAEB8"))
                    }
                }
            }
        })
        main_viewpager.setCurrentItem(0)

    }

    override fun initData() {}


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun MainToExamine(mainToExamine: MainToExamine) {
        // Page 0 is the leading status page only in the four-page layout; with three pages this
        // shows ZiXi.
        main_viewpager.setCurrentItem(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun MainBindClientId(mainBindClientId: MainBindClientId) {
        // Hands the push client id carried by the event to the presenter to save.
        getPresenter().saveClientId(this, mainBindClientId.clientId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun MainActivityFinish(mainFinish: MainActivityFinish) {
        finish()
    }

    override fun setClick() {
        main_btn_album.setOnClickListener(this)
        main_btn_zixishi.setOnClickListener(this)
        main_btn_active.setOnClickListener(this)
        main_btn_me.setOnClickListener(this)
    }

    override fun onRefresh() {
    }

    override fun onClick(v: View?) {
        // The !! throws if the listener is called with a null view.
        when (v!!.id) {
            R.id.main_btn_album -> {
                // Each tab index plus fragments.size - 4 gives its page; with four pages the album
                // tab is page 0. This tab also refreshes the status and posts a calendar refresh
                // event.
                main_viewpager.setCurrentItem(fragments.size - 4)
                getPresenter().getStatusExamine(this)
                EventBus.getDefault().post(CalendarUpdate(""))
            }
            R.id.main_btn_zixishi -> {
                // With three pages, 1+3-4 = 0; with four, page 1.
                main_viewpager.setCurrentItem(1 + fragments.size - 4)
                getPresenter().getStatusExamine(this)
            }
            R.id.main_btn_active -> {
                main_viewpager.setCurrentItem(2 + fragments.size - 4)
                getPresenter().getStatusExamine(this)
            }
            R.id.main_btn_me -> {
                // 3+size-4 = size-1, so this is always the last page. This tab posts a VIP card
                // refresh instead of re-requesting the status.
                main_viewpager.setCurrentItem(3 + fragments.size - 4)
                EventBus.getDefault().post(VipCardUpdate(""))
            }
        }
    }

    override fun hideToolBar(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Umeng page and session tracking, paired with the matching calls in onPause.
        MobclickAgent.onPageStart(this.javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(this.javaClass.simpleName)
        MobclickAgent.onPause(this)
    }

    fun getansoftSucc(ynversion: YNVersion?) {
        // A null result means no version info, so no update check runs.
        if (ynversion != null) {
            // The manager gets the reported version, its download URL and the prompt text;
            // checkUpdate decides what to show.
            val manager = UpdateManager(ynversion.version, ynversion.updateUrl, "检测到有新的版本，请下载更新！", this)
            manager.checkUpdate()
        }
    }

    override fun onBackPressed() {
        val mNowTime = System.currentTimeMillis()
        // Example: a press at t shows the toast and stores t. A press at t+1500 gives 1500 ≤ 2000
        // and exits. A press at t+2500 shows the toast again and restarts the window.
        if (mNowTime - mPressedTime > EXIT) {
            RxToast.showToast(R.string.press_again_to_exit_the_program);
            mPressedTime = mNowTime
        } else { //否则退出程序
            finish()
        }
    }
}
