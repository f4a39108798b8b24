package com.github.elleria.zixuetang

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import com.github.elleria.zixuetang.constants.UserInfoConst
import com.github.elleria.zixuetang.utils.UserUtil
import com.github.elleria.zixuetang.utils.net.HttpUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * Runs the app under Robolectric against the stand-in backend, one server for all tests of the
 * JVM, put back to its seed before each test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun backendFromSeed() {
        startBackend()
        Backend.reset()
    }

    /** Saves a login as the app does after checkUserRegisted or register. */
    fun loginAs(token: String = "seed-token-1") {
        UserUtil.saveToken(app, token)
        UserUtil.saveUserStatus(app, UserInfoConst.HAS_INFO)
    }

    private val launched = mutableListOf<ActivityController<*>>()

    /** Registers a new member (status 2) as LoginUserDataActivity does, and saves its login. */
    fun registerNew() = loginAs(HttpUtil.request().loginOrRegister(mapOf("unionId" to "unionid-new", "openid" to "openid-new",
            "phone" to NEW_PHONE, "name" to "赵小新", "parentname" to "赵强")).blockingFirst().data!!.access_token)

    /** A new member; [approved] takes it through audit into 新洲一店 (status 0, no card, no seat). */
    fun newMember(approved: Boolean) {
        registerNew()
        if (!approved) return
        HttpUtil.request().submitAudit("119684231", "新洲一店").blockingFirst()
        approve()
    }

    /** The staff's approval of a member under review, a call outside the app. */
    fun approve(phone: String = NEW_PHONE) = OkHttpClient().newCall(Request.Builder().url(startBackend() + "admin/approve?phone=$phone")
            .post(RequestBody.create(null, ByteArray(0))).build()).execute().use { assertTrue(it.isSuccessful) }

    fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
            Robolectric.buildActivity(cls, intent).also { launched.add(it) }.setup().get()

    /** Destroys what a test launched: EventBus and the statics outlive a test. */
    @After
    fun destroyLaunched() {
        launched.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done] holds: replies come on OkHttp's and RxJava's threads. */
    fun waitFor(what: String = "condition", seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Lets the main looper run for a while, for replies that change nothing a test waits on. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The next activity the app started, launched as Android would. */
    fun next(): Activity {
        var intent: Intent? = null
        waitFor("an activity to start") { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return launch(Class.forName(intent!!.component!!.className) as Class<Activity>, intent!!)
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun Activity.view(id: Int): View = findViewById(id)

    companion object {
        const val NEW_PHONE = "13900000009"
        private var base: String? = null

        /** Starts the stand-in backend once and points the app's settings at it. */
        @JvmStatic
        fun startBackend(): String = base ?: Backend.start(0).also {
            base = it
            System.setProperty("api.base.url", it)
            System.setProperty("qiniu.upload.url", it.trimEnd('/'))
        }

        /** The texts a window shows on screen, in screen order. */
        @JvmStatic
        fun shownTexts(view: View): List<String> = when {
            !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
