package com.github.elleria.zixuetang.utils

import android.content.Context
import android.content.Intent
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import com.github.elleria.zixuetang.common.utilcode.utils.AppUtils
import com.vondear.rxtool.view.RxToast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/**
 * 版本更新: compares the version the backend reports with this app's versionName and, when the
 * backend's is newer, offers to download updateUrl and install it.
 */
class UpdateManager(private val version: String?, private val updateUrl: String?,
                    private val message: String?, private val context: Context) {

    /**
     * Shows the update dialog only when there is a newer version.
     */
    fun checkUpdate() {
        if (isNewer()) showUpdateDialog()
    }

    /**
     * As checkUpdate, but tells the user when the installed version is already the newest.
     */
    fun checkUpdateByClick() {
        if (isNewer()) showUpdateDialog() else RxToast.showToast("当前已是最新版本")
    }

    /**
     * Compares dotted versions number by number, a missing part counting as 0: "1.10" is newer
     * than "1.9", and "1.2" equals "1.2.0".
     */
    private fun isNewer(): Boolean {
        val remote = parts(version)
        val local = parts(AppUtils.getAppVersionName())
        for (i in 0 until maxOf(remote.size, local.size)) {
            val r = remote.getOrElse(i) { 0 }
            val l = local.getOrElse(i) { 0 }
            if (r != l) return r > l
        }
        return false
    }

    private fun parts(v: String?): List<Int> =
            v?.trim()?.split(".")?.map { it.trim().toIntOrNull() ?: 0 } ?: emptyList()

    private fun showUpdateDialog() {
        AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("立即更新") { _, _ -> download() }
                .setNegativeButton("以后再说", null)
                .show()
    }

    /**
     * Downloads on an IO thread into the app's own storage, then opens the file for install on the
     * main thread.
     */
    private fun download() {
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        val apk = File(dir, "update.apk")
        Observable.fromCallable {
            val response = OkHttpClient().newCall(Request.Builder().url(updateUrl!!).build()).execute()
            response.use {
                if (!it.isSuccessful) throw IOException("HTTP " + it.code())
                it.body()!!.byteStream().use { input -> apk.outputStream().use { out -> input.copyTo(out) } }
            }
            apk
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ install(it) }, { RxToast.showToast("下载失败") })
    }

    private fun install(apk: File) {
        // Android 7 and later refuse file:// Uris in an Intent, so the file goes through the
        // manifest's FileProvider.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apk)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
