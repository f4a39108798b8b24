/*
 * Captures the current image of a dialog's or activity's window and writes it as a PNG file, named
 * by the caller, in the root of external storage. save builds the decor view's drawing cache,
 * copies it into a new bitmap and hands the copy to savePic, which writes the file, recycles the
 * bitmap and shows a toast. The drawing cache is destroyed afterwards. A write failure only prints
 * a stack trace.
 */
package com.brasaza.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object ScreenUtil {

    //截屏
    fun save(context: Context, dialog: Dialog, name: String) {
        val dView = dialog.window!!.decorView
        dView.setDrawingCacheEnabled(true)
        dView.buildDrawingCache()
        // A copy is taken so the bitmap stays usable after destroyDrawingCache and can be recycled
        // by savePic without touching the cache.
        val bmp = Bitmap.createBitmap(dView.getDrawingCache())
        savePic(context, dialog, bmp, name)
        dView.destroyDrawingCache()
    }

    //截屏
    fun save(context: Context, activity: Activity, name: String) {
        val dView = activity.window.decorView
        dView.isDrawingCacheEnabled = true
        dView.buildDrawingCache()
        val bmp = Bitmap.createBitmap(dView.drawingCache)
        savePic(context, activity, bmp, name)
        dView.destroyDrawingCache()
    }

    /**
     * 保存bitmap到图片文件
     *
     */
    private fun savePic(context: Context, dialog: Dialog, bitmap: Bitmap, strFileName: String) {
        val file = File(Environment.getExternalStorageDirectory(), "${strFileName}.png")
        try {
            val fos = FileOutputStream(file)
            // PNG is lossless, so the quality value of 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
            fos.flush()
            fos.close()
            bitmap.recycle()
            CommonUtils.showToast(context, "图片保存成功")
            // The dialog closes only after a successful write; on a failure it stays open and no
            // toast appears.
            dialog.dismiss()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * 保存bitmap到图片文件
     *
     */
    private fun savePic(context: Context, activity: Activity, bitmap: Bitmap, strFileName: String) {
        val file = File(Environment.getExternalStorageDirectory(), "${strFileName}.png")
        try {
            val fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
            fos.flush()
            fos.close()
            bitmap.recycle()
            CommonUtils.showToast(context, "图片保存成功")
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
}
