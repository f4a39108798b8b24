/*
 * Shows parent-circle posts with a cover, topic, reading count and like count. A tap on a row
 * opens the post's detail screen with the id as an extra. getlastByDirection gives the first or
 * last loaded id.
 */
package com.github.elleria.zixuetang.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.activity.ParentCircleDetailActivity
import com.github.elleria.zixuetang.common.utilcode.utillib.glide.ImgLoader
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.ParentCircle

class FindCircleAdapter : BaseQuickAdapter<ParentCircle, BaseViewHolder>(R.layout.adapter_parentcircle_list) {

    override fun convert(helper: BaseViewHolder, item: ParentCircle) {
        val circle_pic = helper.getView<ImageView>(R.id.circle_pic)
        ImgLoader.loadAnimalAvatar(mContext, item.cover, circle_pic)
        val title = helper.getView<TextView>(R.id.title)
        // The topic goes through StringUtils.replaceN before it is shown, like the synopsis in the
        // other list adapters.
        title.text = StringUtils.replaceN(item.topic)
        helper.setText(R.id.looknum, item.reading.toString())
        helper.setText(R.id.zannum, item.praise.toString())
        val item_pcircle = helper.getView<LinearLayout>(R.id.item_pcircle)
        item_pcircle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                val bundle = Bundle()
                // The id is already a string here, so it goes in without conversion.
                bundle.putString("ID", item.id)
                mContext.startActivity(Intent(mContext, ParentCircleDetailActivity::class.java).putExtras(bundle), bundle)
            }
        })
    }

    //按方向取首条或末条的 id
    fun getlastByDirection(isTop: Boolean): String {
        if (isTop) {
            // The id is joined to "" directly with no toString, and an empty list gives "".
            return if (data.size <= 0) "" else "" + data[0].id
        } else
            return if (data.size <= 0) "" else "" + data[data.size - 1].id
    }
}
