/*
 * Gives full-screen zoomable image pages for a ViewPager. There is one PhotoView per URL in
 * picUrls, and each tap on a photo is passed to the caller's Callback.
 */
package com.github.elleria.zixuetang.adapter

import android.content.Context
import android.net.Uri
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.github.elleria.zixuetang.App
import com.github.elleria.zixuetang.common.utilcode.utillib.glide.ImgLoader
import uk.co.senab.photoview.PhotoView

class ZoomBigAdapter(private val context: App, private val picUrls: List<String>, private val mCallback: Callback) : PagerAdapter() {

    override fun getCount(): Int {
        return picUrls.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        var url = picUrls[position]
        if (!url.startsWith("http")) {
            url = "file://" + Uri.parse(url)
        }
        val  photoView = PhotoView(context)
        ImgLoader.loadPhotoView(context, url, photoView)
        // The tap coordinates from the photo view are forwarded as they are.
        photoView.setOnPhotoTapListener { view, x, y -> mCallback.onPhotoTap(view, x, y) }
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return photoView
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the same view that instantiateItem added and returned as the page key.
        container.removeView(`object` as View)
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the ViewPager drop and rebuild every page whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE
    }

    interface Callback {
        fun onPhotoTap(view: View, x: Float, y: Float)
    }
}
