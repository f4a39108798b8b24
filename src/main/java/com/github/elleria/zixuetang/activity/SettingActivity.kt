/*
 * Settings screen that shows the app's cache size and can clear it, offers a notification prompt,
 * links to the profile, about and agreement screens, and logs the user out. Clearing the cache
 * runs inside the click handler, then posts a Message whose code (1 success, 2 failure) reaches
 * the handler one second later, and the handler rewrites the size label. setMessageNotice runs in
 * initView and again in every onResume, so the notification row follows the current system
 * permission after the user comes back from system settings. Logging out goes through a bottom
 * dialog that clears stored user info, broadcasts MainActivityFinish, opens LoginActivity and
 * closes this screen.
 */
package com.github.elleria.zixuetang.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.support.v4.app.NotificationManagerCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.event.MainActivityFinish
import com.github.elleria.zixuetang.presenter.Presenter
import com.github.elleria.zixuetang.utils.DataCleanManager
import com.github.elleria.zixuetang.utils.UserUtil
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.ClickUtils
import com.brasaza.util.DialogUtils
import com.umeng.analytics.MobclickAgent
import com.vondear.rxtool.view.RxToast
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * 设置
 */
@RequiresPresenter(Presenter::class)
class SettingActivity : BaseActivity<Presenter>() {
    lateinit var phone : String

    /**
     * Android's application-details settings action; paired with a package URI, it opens this
     * app's own page in system settings.
     */
    val SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS"

    override fun getResId(): Int {
        return R.layout.activity_setting
    }

    override fun setTitle(): String {
        return ""
    }

    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init()
        setMessageNotice()
        // Only the app's internal cache directory is measured, and the label text comes in
        // whatever format DataCleanManager.getCacheSize produces.
        findViewById<TextView>(R.id.set_delete_cache_tx).text = DataCleanManager.getCacheSize(File(cacheDir.path))
    }

    fun setMessageNotice(){
        var isOpen = NotificationManagerCompat.from(this).areNotificationsEnabled()
        // The row and its switch listener are set up only while notifications are off; when they
        // are on, the row is hidden and no listener is attached.
        if(!isOpen){
            findViewById<LinearLayout>(R.id.set_message).visibility= View.VISIBLE
            findViewById<Switch>(R.id.set_message_swich).setOnClickListener {
                toSetNotice()
                // The row is hidden right away without rechecking; if the user returns with
                // notifications still off, the setMessageNotice call in onResume shows it again.
                findViewById<LinearLayout>(R.id.set_message).visibility= View.GONE
            }
        }else{
            findViewById<LinearLayout>(R.id.set_message).visibility= View.GONE
        }
    }

    /**
     * 跳转到系统的应用详情设置
     */
    fun toSetNotice(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            // The "package" URI built from this app's package name tells system settings which
            // app's detail page to open.
            startActivity(Intent().setAction(SETTINGS_ACTION)
                    .setData(Uri.fromParts("package", applicationContext.packageName, null)))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(Intent().setAction(SETTINGS_ACTION)
                    .setData(Uri.fromParts("package", applicationContext.packageName, null)))
        }
    }

    override fun initData() {

    }

    override fun setClick() {
        findViewById<ImageView>(R.id.ic_back_white).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        ClickUtils.setNoFastClickListener(findViewById<LinearLayout>(R.id.set_delete_cache), object : ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View) {
                // The progress text is set before the cleanup runs, and the result text arrives
                // only after the delay below.
                findViewById<TextView>(R.id.set_delete_cache_tx).text="清理中...."
                val msg = Message()
                try {
                    DataCleanManager.cleanInternalCache(applicationContext)
                    msg.what = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                    // On failure the handler recomputes the size, so the label shows whatever is
                    // left in the cache instead of zero.
                    msg.what = 2
                }

                // The one-second delay keeps the progress text visible even when cleanup finishes
                // at once.
                handler.sendMessageDelayed(msg, 1000L)
            }
        })
        findViewById<LinearLayout>(R.id.set_myinfo).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Passes on the "Mmyinfodetail" Serializable extra from the Intent that started
                // this screen, unchanged; if that Intent lacks it, null is put.
                startActivity(Intent(this@SettingActivity, EditMyInfoActivity::class.java)
                        .putExtra("Mmyinfodetail", getIntent().getSerializableExtra("Mmyinfodetail")))
            }
        })
        findViewById<LinearLayout>(R.id.set_about).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@SettingActivity, SetAboutActivity::class.java))
            }
        })
        findViewById<LinearLayout>(R.id.set_yinsi).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@SettingActivity, AgreementActivity::class.java))
            }
        })

        findViewById<TextView>(R.id.set_exit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var dialog = android.support.v7.app.AlertDialog.Builder(this@SettingActivity).create()
                DialogUtils.creatBottomDialog(this@SettingActivity, dialog, R.layout.dialog_activity_exitlogin)
                // The !! assumes the layout applied by creatBottomDialog has this id, and the same
                // holds for the two buttons below; a missing view throws NullPointerException when
                // the exit button is tapped.
                dialog.findViewById<RelativeLayout>(R.id.exit_toolbar)!!.setOnClickListener {
                    dialog.dismiss()
                }

                dialog.findViewById<RelativeLayout>(R.id.btn_exit)!!.setOnClickListener {
                    //退出登录
                    RxToast.showToast("退出登录成功")
                    // Order matters: stored user info is cleared first, MainActivityFinish then
                    // goes to any subscriber on the default EventBus, LoginActivity starts, and
                    // only then does this screen finish.
                    UserUtil.cleanUserInfo(this@SettingActivity)
                    EventBus.getDefault().post(MainActivityFinish(""))
                    startActivity(Intent(this@SettingActivity, LoginActivity::class.java))
                    finish()
                    dialog.dismiss()
                }
                dialog.findViewById<RelativeLayout>(R.id.btn_quxiao)!!.setOnClickListener {
                    dialog.dismiss()
                }

            }
        })
    }

    override fun onRefresh() {

    }

    override fun hideToolBar(): Boolean {
        return true
    }

    /**
     * This Handler is built on the main thread with no explicit Looper, so handleMessage runs on
     * the UI thread. Code 1 (cleanup succeeded) shows an empty cache; code 2 (it failed) shows the
     * size that is left.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // A fixed text is shown on success, without measuring the directory again.
                1 -> findViewById<TextView>(R.id.set_delete_cache_tx).text="0.0KB"
                2 -> findViewById<TextView>(R.id.set_delete_cache_tx).text = DataCleanManager.getCacheSize(File(cacheDir.path))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setMessageNotice()
        // Umeng page and session tracking; the start and resume calls here pair with the end and
        // pause calls in onPause.
        MobclickAgent.onPageStart(this::class.java.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(this::class.java.simpleName)
        MobclickAgent.onPause(this)
    }
}
