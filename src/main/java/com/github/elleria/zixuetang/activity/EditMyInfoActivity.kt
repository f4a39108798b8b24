/*
 * Screen showing the name and avatar from a MyInfoDetail extra, which saves each change as soon as
 * it is made. A name tap opens EditMyNameActivity, and the returned name is shown and sent through
 * presenter.updateUserData. An avatar tap picks an image, copies it to TEMP/avatar.jpg and asks
 * the presenter for an upload token. The presenter answers through setUploadTokenResult, which
 * uploads the file and then saves the returned key.
 */
package com.github.elleria.zixuetang.activity

import android.app.Activity
import android.content.Intent
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.common.utilcode.business.QiniuUtils
import com.github.elleria.zixuetang.common.utilcode.utillib.glide.ImgLoader
import com.github.elleria.zixuetang.common.utilcode.utils.FileManager
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.MyInfoDetail
import com.github.elleria.zixuetang.presenter.EditMyInfoPresenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.vondear.rxtool.view.RxToast
import kotlinx.android.synthetic.main.activity_edit_myinfo.*
import java.io.File

/**
 * 个人信息: started by Settings with "Mmyinfodetail". A new name or avatar is saved at once.
 */
@RequiresPresenter(EditMyInfoPresenter::class)
class EditMyInfoActivity : BaseActivity<EditMyInfoPresenter>() {

    /**
     * The two request codes tell onActivityResult which picker returned.
     */
    private val REQUEST_NAME = 1
    private val REQUEST_AVATAR = 2
    private var avatarFile: File? = null

    override fun getResId(): Int {
        return R.layout.activity_edit_myinfo
    }

    override fun setTitle(): String {
        return "个人信息"
    }

    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init()
        // A missing extra makes the cast yield null and returns early, leaving the layout's own
        // name and avatar.
        val info = intent.getSerializableExtra("Mmyinfodetail") as MyInfoDetail? ?: return
        editinfo_name.text = info.name
        // With an empty avatar nothing is loaded, so the layout's image stays.
        if (!StringUtils.isEmpty(info.avatar)) {
            ImgLoader.loadImage(this, R.drawable.ic_default_user, editinfo_avatar, info.avatar)
        }
    }

    override fun initData() {
    }

    override fun setClick() {
        editinfo_name.setOnClickListener {
            startActivityForResult(Intent(this, EditMyNameActivity::class.java)
                    .putExtra("name", editinfo_name.text.toString()), REQUEST_NAME)
        }
        editinfo_avatar.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_AVATAR)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or empty result leaves the screen and the server unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == REQUEST_NAME) {
            // A result without "myname" changes nothing.
            val name = data.getStringExtra("myname") ?: return
            editinfo_name.text = name
            presenter.updateUserData(this, mapOf("name" to name))
        } else if (requestCode == REQUEST_AVATAR && data.data != null) {
            // The presenter made the TEMP folder; the picked image is copied there and uploaded.
            val file = File(FileManager.DIRType.TEMP.getPath(), "avatar.jpg")
            // Each pick overwrites the same avatar.jpg. openInputStream returning null throws
            // NullPointerException through !!.
            contentResolver.openInputStream(data.data!!)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            // Kept so setUploadTokenResult, which runs later, knows which file to upload.
            avatarFile = file
            presenter.getUploadToken(this)
        }
    }

    fun setUploadTokenResult(token: String?, message: String) {
        // A null token means no upload. A non-empty message is toasted, and an empty one is
        // ignored silently.
        if (token == null) {
            if (!StringUtils.isEmpty(message)) RxToast.showToast(message)
            return
        }
        // Relies on onActivityResult having set avatarFile before the token arrives.
        val path = avatarFile!!.path
        // The local file is shown and the key saved only inside the success callback, so a failed
        // upload leaves the old avatar in place.
        QiniuUtils.getInstance().upload(path, token) { key ->
            ImgLoader.loadImage(this, R.drawable.ic_default_user, editinfo_avatar, path)
            presenter.updateUserData(this, mapOf("avatar" to key))
        }
    }

    override fun onRefresh() {
    }
}
