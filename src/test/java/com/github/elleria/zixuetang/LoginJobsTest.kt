/*
 * Robolectric tests of the way into the app: the start screen, WeChat login, phone binding,
 * registration, the agreement page, the push client id and the loading dialog. Each test launches
 * a screen through the AppTestBase helpers, clicks or types into its views, and then checks the
 * next started activity, the toasts and dialogs, and the "token" and "status" values kept through
 * RxSPTool. The tests set the "weixin.*" system properties to get different WeChat outcomes, and
 * the @After method clears them. Some tests call activity callbacks such as checkUserRegistedSucc
 * directly with a BaseRes, so that they reach the error branches.
 */
package com.github.elleria.zixuetang

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import backend.Backend
import com.afollestad.materialdialogs.MaterialDialog
import com.brasaza.response.BaseRes
import com.github.elleria.zixuetang.activity.AgreementActivity
import com.github.elleria.zixuetang.activity.LoginActivity
import com.github.elleria.zixuetang.activity.LoginBindPhoneActivity
import com.github.elleria.zixuetang.activity.LoginUserDataActivity
import com.github.elleria.zixuetang.activity.MainActivity
import com.github.elleria.zixuetang.activity.SettingActivity
import com.github.elleria.zixuetang.activity.SplashActivity
import com.github.elleria.zixuetang.common.utilcode.loading.LoadingUtils
import com.github.elleria.zixuetang.constants.UserInfoConst
import com.github.elleria.zixuetang.service.DemoIntentService
import com.github.elleria.zixuetang.utils.UserUtil
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.google.gson.JsonArray
import com.vondear.rxtool.RxSPTool
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Start, WeChat login, phone binding, registration, agreement, push; and their rules. */
class LoginJobsTest : AppTestBase() {

    @After
    fun clearWeixin() {
        // System properties are JVM-wide and stay set across tests in the same process, so all
        // four WeChat properties are cleared after each test. Otherwise, for example,
        // "weixin.installed" = "false" would keep the next test's login from reaching WeChat.
        listOf("weixin.unionid", "weixin.openid", "weixin.installed", "weixin.refused").forEach { System.clearProperty(it) }
    }

    /**
     * The saved login: the tests expect an empty string here when no token was stored (see the
     * refusal tests below).
     */
    private fun token() = RxSPTool.getString(app, "token")
    private fun status() = RxSPTool.getInt(app, "status")

    /** The class of the activity that the app starts next, without launching it. */
    private fun started(): String {
        var intent: Intent? = null
        // The intent is captured inside the condition because Robolectric's nextStartedActivity
        // removes the intent from the queue, so a second call would not return it again.
        waitFor("an activity to start") { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        // Keeps only the simple name, for example
        // "com.github.elleria.zixuetang.activity.LoginActivity" becomes "LoginActivity".
        return intent!!.component!!.className.substringAfterLast('.')
    }

    private fun loginScreen() = launch(LoginActivity::class.java).also {
        // The permissions are granted on the application shadow right after launch. Every test
        // that presses the WeChat button starts from this screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * setText still runs any TextWatcher on the field. The phone-binding tests depend on this,
     * because typing the code alone, with no click, moves on to the next screen. A view that is
     * not an EditText throws ClassCastException here.
     */
    private fun Activity.type(id: Int, text: String) = (view(id) as EditText).setText(text)

    @Test
    fun startOpensMainForSavedLogin() {
        loginAs()
        // The launcher intent comes from the package manager instead of naming SplashActivity, so
        // the test also checks which activity the manifest makes the entry point.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = launch(Class.forName(launcher.component!!.className) as Class<Activity>, launcher)
        assertTrue(next() is MainActivity)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashOpensLoginWithoutTokenOrWithoutStatus1() {
        // First case: a status of HAS_INFO but no token.
        UserUtil.saveUserStatus(app, UserInfoConst.HAS_INFO)
        val splash = launch(SplashActivity::class.java)
        assertEquals("LoginActivity", started())
        assertTrue(splash.isFinishing)
        // Second case: a token but a status other than HAS_INFO. Both cases must start
        // LoginActivity, so the splash screen needs both values to skip login.
        UserUtil.saveToken(app, "seed-token-1")
        UserUtil.saveUserStatus(app, UserInfoConst.REGISTERED_NO_INFO)
        launch(SplashActivity::class.java)
        assertEquals("LoginActivity", started())
    }

    @Test
    fun weChatLoginOfMemberOpensMain() {
        // A unionid that the backend already knows makes the WeChat user an existing member. That
        // member's token "seed-token-1" and the HAS_INFO status are then stored.
        System.setProperty("weixin.unionid", "seed-unionid-1")
        val login = loginScreen()
        login.view(R.id.ivWeiXin).performClick()
        assertTrue(next() is MainActivity)
        assertEquals("seed-token-1", token())
        assertEquals(UserInfoConst.HAS_INFO, status())
        assertTrue(login.isFinishing)
    }

    @Test
    fun newWeChatUserBindsPhoneWithSmsCode() {
        // No unionid property is set here, so the WeChat user is new and is sent to phone binding
        // rather than to MainActivity.
        loginScreen().view(R.id.ivWeiXin).performClick()
        val bind = next()
        assertTrue(bind is LoginBindPhoneActivity)
        bind.type(R.id.etPhoneNum, "13912345678")
        bind.view(R.id.tvGetVerifyCode).performClick()
        waitFor("the code sent") { ShadowToast.showedToast("验证码发送成功") }
        // Backend.smsCode returns the code issued for that phone. Typing it is enough to move on
        // to LoginUserDataActivity.
        bind.type(R.id.et_inputPickupNum, Backend.smsCode("13912345678"))
        val data = next()
        assertTrue(data is LoginUserDataActivity)
        // The openid, unionid and phone reach the registration screen as intent extras, in this
        // order of keys.
        assertEquals(listOf("wx-openid-demo", "wx-unionid-demo", "13912345678"),
                listOf("openid", "unionid", "phone").map { data.intent.getStringExtra(it) })
    }

    @Test
    fun registrationStoresLoginAndProfile() {
        val data = launch(LoginUserDataActivity::class.java, Intent(app, LoginUserDataActivity::class.java)
                .putExtra("openid", "wx-openid-new").putExtra("unionid", "wx-unionid-new").putExtra("phone", "13912345678"))
        val avatar = data.view(R.id.userdata_avatar) as ImageView
        // The first drawable is kept so that the upload can be detected by a change of identity,
        // not by comparing pixels.
        val unset = avatar.drawable
        avatar.performClick()
        // The avatar click starts a picker for a result, which is read from the activity's shadow.
        val pick = shadowOf(data).nextStartedActivityForResult
        // This removes the same intent from the application's queue as well, so the next() at the
        // end is not handed the picker.
        shadowOf(app).nextStartedActivity
        val picture = File(app.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        shadowOf(data).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        waitFor("the avatar uploaded and shown") { avatar.drawable !== unset }
        // LoadingTransformer's dialog showed while the upload token was asked for, and went.
        val loading = ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().single()
        assertEquals("上传中", loading.contentView!!.text.toString())
        assertFalse(loading.isShowing)
        data.type(R.id.userdata_name, "陈小雨")
        // Choosing the girl option is what makes the stored sex "女" in the profile checked below.
        data.view(R.id.userdata_girl).performClick()
        data.type(R.id.userdata_grade, "二年级")
        data.type(R.id.userdata_parentname, "陈静")
        data.view(R.id.userdata_sure).performClick()
        assertTrue(next() is MainActivity)
        assertEquals(UserInfoConst.HAS_INFO, status())
        val me = HttpUtil.request().getMYInfoDetail().blockingFirst().data!!
        // The expected statusExamine after registration is 2. In MainJobsTest, status 2 is the one
        // whose first page is MainExamineFragment.
        assertEquals(listOf("陈小雨", "女", "二年级", "陈静", "13912345678", 2),
                listOf(me.name, me.sex, me.grade, me.parentname, me.phone, me.statusExamine))
        assertEquals(2048, java.net.URL(me.avatar).readBytes().size)
    }

    @Test
    fun agreementFromLoginAndFromSettings() {
        val texts = listOf(R.string.tips_content, R.string.agree_title_first, R.string.agree_content_first).map { app.getString(it) }
        // The agreement is first opened from the login screen, before any login, and then from
        // Settings after loginAs(). Both must show the same three strings.
        launch(LoginActivity::class.java).view(R.id.xieyi).performClick()
        assertTrue(shownTexts(next().window.decorView).containsAll(texts))
        loginAs()
        launch(SettingActivity::class.java).view(R.id.set_yinsi).performClick()
        assertTrue(shownTexts(next().window.decorView).containsAll(texts))
    }

    @Test
    fun pushClientIdIsSavedByBackend() {
        loginAs()
        launch(MainActivity::class.java)
        var service: Intent? = null
        // Skips any other started service until the DemoIntentService one appears. If the queue
        // runs out first, the !! throws a NullPointerException.
        while (service == null) service = shadowOf(app).nextStartedService!!.takeIf { it.component!!.className == DemoIntentService::class.java.name }
        // Robolectric does not run started services by itself, so the test builds the service from
        // the captured intent and calls onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(DemoIntentService::class.java, service).create().startCommand(0, 1)
        val clientId = service!!.getStringExtra("clientid")
        // Passes once the backend holds, for the logged-in user, the same "clientid" that
        // MainActivity put into the service intent.
        waitFor("the client id stored") { clientIdOf("seed-token-1") == clientId }
    }

    /** The client id that the stand-in backend holds for a user; no call of the app reads it back. */
    private fun clientIdOf(token: String): String? {
        // "current" is read with get(null), so it is a static field of Backend. "store" is an
        // instance field of that object. setAccessible lets the test read these private fields.
        val store = Backend::class.java.getDeclaredField("current").run { isAccessible = true; get(null) }
                .let { b -> b.javaClass.getDeclaredField("store").run { isAccessible = true; get(b) } }
        val users = store.javaClass.getDeclaredField("users").run { isAccessible = true; get(store) } as JsonArray
        // first throws NoSuchElementException when no user has the token. A user without a
        // "clientId" member gives null, which keeps the waitFor above failing.
        return users.map { it.asJsonObject }.first { it["token"].asString == token }["clientId"]?.asString
    }

    @Test
    fun loginToastsWithoutWeChatOrOnOtherCode() {
        System.setProperty("weixin.installed", "false")
        val login = loginScreen()
        login.view(R.id.ivWeiXin).performClick()
        settle(300)
        assertTrue(ShadowToast.showedToast("请先安装微信"))
        // Calls the registration-check callback directly with code 500. The message of the BaseRes
        // is what must be toasted.
        login.checkUserRegistedSucc(BaseRes(500, "服务器繁忙", null), "o", "u")
        assertTrue(ShadowToast.showedToast("服务器繁忙"))
        // On both failures nothing is started, the login screen stays open and no token is saved.
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(login.isFinishing)
        assertEquals("", token())
    }

    @Test
    fun refusedWeChatAuthorizationIsAskedAgainOnceOnly() {
        System.setProperty("weixin.refused", "true")
        val login = loginScreen()
        login.view(R.id.ivWeiXin).performClick()
        // Runs up to 50 main-looper tasks one at a time instead of idling, so the number of
        // authorization attempts can be counted afterwards.
        repeat(50) { shadowOf(Looper.getMainLooper()).runOneTask() }
        // getShownDialogs keeps every dialog shown in the test, including dismissed ones. Two
        // ProgressDialogs therefore mean one first try and exactly one retry after the refusal.
        assertEquals(2, ShadowDialog.getShownDialogs().count { it is ProgressDialog })
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun bindPhoneRefusesBadPhoneAndWrongCode() {
        val bind = launch(LoginBindPhoneActivity::class.java)
        // A ten-digit number starting with "12" is refused with a toast. No code is issued for it
        // (next assert).
        bind.type(R.id.etPhoneNum, "1291234567")
        bind.view(R.id.tvGetVerifyCode).performClick()
        assertTrue(ShadowToast.showedToast("请输入正确的手机号"))
        assertNull(Backend.smsCode("1291234567"))
        bind.type(R.id.etPhoneNum, "")
        // Typing a code while the phone field is empty gives the "手机号码为空" toast. The code field
        // reacts to typing even without a phone.
        bind.type(R.id.et_inputPickupNum, "1234")
        assertTrue(ShadowToast.showedToast("手机号码为空"))
        bind.type(R.id.et_inputPickupNum, "")
        bind.type(R.id.etPhoneNum, "13912345679")
        // Moves the main looper clock on by one second before the next click, as later() does in
        // MeJobsTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        bind.view(R.id.tvGetVerifyCode).performClick()
        waitFor("the code sent") { ShadowToast.showedToast("验证码发送成功") }
        // A wrong code: the issued code plus one, wrapped at 10000 and padded to four digits. For
        // example "0420" becomes "0421" and "9999" becomes "0000".
        bind.type(R.id.et_inputPickupNum, "%04d".format((Backend.smsCode("13912345679").toInt() + 1) % 10000))
        waitFor("the refusal") { ShadowToast.showedToast("验证码错误") }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun refusedRegistrationShowsMessageAndStays() {
        val data = launch(LoginUserDataActivity::class.java)
        // Calls the registration callback directly with a refusal. Its message is toasted, and the
        // screen neither moves on nor saves a token.
        data.loginOrRegisterSucc(BaseRes(500, "该手机号已注册", null))
        assertTrue(ShadowToast.showedToast("该手机号已注册"))
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(data.isFinishing)
        assertEquals("", token())
    }

    @Test
    fun loadingDialogClosesWithItsOwnScreenOnly() {
        val login = launch(LoginActivity::class.java)
        // Two instances of the same activity: the loading dialog belongs to the one that showed
        // it.
        val other = launch(LoginActivity::class.java)
        LoadingUtils.showLoadingDialog(login)
        LoadingUtils.closeLoadingDialogDestroy(other)
        assertTrue(LoadingUtils.isShowing())
        LoadingUtils.closeLoadingDialogDestroy(login)
        assertFalse(LoadingUtils.isShowing())
    }
}
