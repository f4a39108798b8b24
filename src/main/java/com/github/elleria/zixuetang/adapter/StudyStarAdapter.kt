/*
 * Ranks study-star users in a list. Each row shows an avatar, a medal for the top three positions,
 * study hours and a rank label taken from the holder position.
 */
package com.github.elleria.zixuetang.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.common.utilcode.utillib.glide.ImgLoader
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.UserX

class StudyStarAdapter : BaseQuickAdapter<UserX, BaseViewHolder>(R.layout.adapter_studystar_list) {

    override fun convert(helper: BaseViewHolder, item: UserX) {
        val star_avatar = helper.getView<ImageView>(R.id.star_avatar)
        // When pic is empty, the bundled default drawable is shown instead of a remote image.
        if (!StringUtils.isEmpty(item.pic))
            ImgLoader.loadAnimalAvatar(mContext, item.pic, star_avatar)
        else ImgLoader.loadAnimalAvatar(mContext, R.drawable.ic_default, star_avatar)
        val star_time = helper.getView<TextView>(R.id.star_time)
        // Holder positions 1 to 3 get medal images and gold text; every other position gets no
        // medal and grey text.
        if (helper.position == 1) {
            helper.setImageResource(R.id.star_pic, R.drawable.study_star_frist)
            star_time.setTextColor(Color.parseColor("#FFB400"))
        } else if (helper.position == 2) {
            helper.setImageResource(R.id.star_pic, R.drawable.study_star_second)
            star_time.setTextColor(Color.parseColor("#FFB400"))
        } else if (helper.position == 3) {
            helper.setImageResource(R.id.star_pic, R.drawable.study_star_third)
            star_time.setTextColor(Color.parseColor("#FFB400"))
        } else {
            // Resource 0 clears any medal left from a recycled row.
            helper.setImageResource(R.id.star_pic, 0)
            star_time.setTextColor(Color.parseColor("#666666"))
        }
        // studyTime is cut to an Int and then divided by 60 with integer division. So 150 becomes
        // 2, and the text reads "学习2小时".
        star_time.setText("学习" + item.studyTime.toInt()/60 + "小时")
        // The rank shown is the holder position itself, so position 1 reads "第1名".
        helper.setText(R.id.star_count, "第" + helper.position + "名")
        helper.setText(R.id.star_name, item.name)
    }

}
