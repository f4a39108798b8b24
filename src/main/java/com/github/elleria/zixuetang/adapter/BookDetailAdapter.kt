/*
 * Fills each book-detail row with the item's number, name, cover image and synopsis; rows have no
 * click handling here.
 */
package com.github.elleria.zixuetang.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.common.utilcode.utillib.glide.ImgLoader
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.BookDetail

class BookDetailAdapter : BaseQuickAdapter<BookDetail, BaseViewHolder>(R.layout.adapter_bookdetail_list) {

    override fun convert(helper: BaseViewHolder, item: BookDetail) {
        val item_cover = helper.getView<ImageView>(R.id.item_cover)
        helper.setText(R.id.num, item.num)
        helper.setText(R.id.bookName, item.bookName)
        ImgLoader.loadAnimalAvatar(mContext, item.cover, item_cover)
        // The synopsis is shown after passing through StringUtils.replaceN, as in the other list
        // adapters.
        helper.setText(R.id.synopsis, StringUtils.replaceN(item.synopsis))
    }
}
