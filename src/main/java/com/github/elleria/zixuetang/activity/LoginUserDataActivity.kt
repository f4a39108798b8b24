/*
 * Registration form for a new user, started with openid, unionid and phone extras. An avatar pick
 * is copied to TEMP/avatar.jpg, an upload token is requested, and on upload the returned key is
 * kept in avatar. The sure button sends the extras, the form fields and that key to
 * presenter.loginOrRegister, and the presenter reports back through loginOrRegisterSucc. Code 200
 * saves the token and status and replaces this screen with MainActivity.
 */
package com.github.elleria.zixuetang.activity

import android.app.Activity
import android.content.Intent
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.common.utilcode.business.QiniuUtils
import com.github.elleria.zixuetang.common.utilcode.utillib.glide.ImgLoader
import com.github.elleria.zixuetang.common.utilcode.utils.FileManager
import com.github.elleria.zixuetang.common.utilcode.utils.FileUtils
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.constants.Constants
import com.github.elleria.zixuetang.constants.UserInfoConst
import com.github.elleria.zixuetang.entity.IsRegist
import com.github.elleria.zixuetang.presenter.LoginUserDataPresenter
import com.github.elleria.zixuetang.utils.UserUtil
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast
import kotlinx.android.synthetic.main.activity_login_userdata.*
import java.io.File

/**
 * 完善信息(注册): started by LoginBindPhoneActivity with openid, unionid and phone.
 */
@RequiresPresenter(LoginUserDataPresenter::class)
class LoginUserDataActivity : BaseActivity<LoginUserDataPresenter>() {

    /**
     * The only request code, checked in onActivityResult.
     */
    private val REQUEST_AVATAR = 1
    /**
     * Set when a picked image is copied, and read by setUploadTokenResult.
     */
    private var avatarFile: File? = null
    // The Qiniu key of the uploaded avatar; empty until an upload succeeds.
    private var avatar = ""

    override fun getResId(): Int {
        return R.layout.activity_login_userdata
    }

    override fun setTitle(): String {
        return "完善信息"
    }

    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init()
    }

    override fun initData() {
    }

    override fun setClick() {
        userdata_avatar.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_AVATAR)
        }
        userdata_sure.setOnClickListener {
            val params = HashMap<String, String>()
            // Missing extras are sent as empty strings, not null.
            params[Constants.Login_openId] = intent.getStringExtra("openid") ?: ""
            params[Constants.Login_unionId] = intent.getStringExtra("unionid") ?: ""
            params["phone"] = intent.getStringExtra("phone") ?: ""
            params["name"] = userdata_name.text.toString().trim()
            // An unchecked girl option always sends 男, even if neither option was chosen.
            params["sex"] = if (userdata_girl.isChecked) "女" else "男"
            params["grade"] = userdata_grade.text.toString().trim()
            params["parentname"] = userdata_parentname.text.toString().trim()
            // Still empty if no upload has finished when sure is tapped, so the request goes
            // without an avatar.
            params["avatar"] = avatar
            presenter.loginOrRegister(this, params)
        }
    }

    // The picked image is copied into the TEMP folder, then a token is asked for to upload it.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_AVATAR && resultCode == Activity.RESULT_OK && data?.data != null) {
            // The TEMP directory is created first so that writing avatar.jpg does not fail for a
            // missing folder.
            FileUtils.makeRootDirectory(FileManager.DIRType.TEMP.getPath())
            val file = File(FileManager.DIRType.TEMP.getPath(), "avatar.jpg")
            // Each pick overwrites the same avatar.jpg. openInputStream returning null throws
            // through !!.
            contentResolver.openInputStream(data.data!!)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            avatarFile = file
            presenter.getUploadToken(this)
        }
    }

    fun setUploadTokenResult(token: String?, message: String) {
        // A null token skips the upload. A non-empty message is toasted.
        if (token == null) {
            if (!StringUtils.isEmpty(message)) RxToast.showToast(message)
            return
        }
        // Relies on onActivityResult having set avatarFile before the token arrives.
        val path = avatarFile!!.path
        // The key is stored only inside this success callback, so the avatar field changes only
        // after a completed upload.
        QiniuUtils.getInstance().upload(path, token) { key ->
            avatar = key
            ImgLoader.loadImage(this, R.drawable.ic_default_user, userdata_avatar, path)
        }
    }

    // Code 200 means registered: the token and status are saved and the main screen opens.
    fun loginOrRegisterSucc(res: BaseRes<IsRegist>) {
        // Any code other than 200 keeps the user on this form, with a toast when the message is
        // non-empty.
        if (res.code == 200) {
            // res.data must be non-null for code 200, or !! throws.
            UserUtil.saveToken(this, res.data!!.access_token)
            UserUtil.saveUserStatus(this, UserInfoConst.HAS_INFO)
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing removes the form from the back stack, so going back from MainActivity does
            // not return to it.
            finish()
        } else if (!StringUtils.isEmpty(res.message)) {
            RxToast.showToast(res.message)
        }
    }

    override fun onRefresh() {
    }
}
