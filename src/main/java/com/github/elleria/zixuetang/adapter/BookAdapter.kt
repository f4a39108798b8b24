/*
 * Shows books in a list and opens a book's detail screen when a row is tapped. convert fills each
 * row with the cover, name, synopsis and reading count, and attaches a click handler that captures
 * that row's book. getlastByDirection reads the adapter's current data to give the id at the top
 * or bottom of the list.
 */
package com.github.elleria.zixuetang.adapter

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.activity.BookDetailActivity
import com.github.elleria.zixuetang.common.utilcode.utillib.glide.ImgLoader
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.common.utilcode.widget.CustomRoundAngleImageView
import com.github.elleria.zixuetang.entity.Book

class BookAdapter : BaseQuickAdapter<Book, BaseViewHolder>(R.layout.adapter_book_list) {

    override fun convert(helper: BaseViewHolder, item: Book) {

        val item_cover = helper.getView<CustomRoundAngleImageView>(R.id.item_cover)
        // The cover goes into a rounded image view. Loading is left to ImgLoader with the row's
        // context.
        ImgLoader.loadAnimalAvatar(mContext, item.cover, item_cover)
        helper.setText(R.id.item_bookName, item.bookName)
        helper.setText(R.id.item_synopsis, StringUtils.replaceN(item.synopsis))
        helper.setText(R.id.item_reading, item.reading.toString())
        val item_book = helper.getView<LinearLayout>(R.id.item_book)
        // A new listener is set on every bind, so a recycled row drops its old handler and opens
        // the book it now shows.
        item_book.setOnClickListener {
            val bundle = Bundle()
            // The id is put in as a string under "ID", next to the raw, unreplaced synopsis.
            bundle.putString("ID", item.id.toString())
            bundle.putString("bookName", item.bookName)
            bundle.putString("synopsis", item.synopsis)
            mContext.startActivity(Intent(mContext, BookDetailActivity::class.java).putExtras(bundle), bundle)
        }
    }

    //按方向取首条或末条的 id
    fun getlastByDirection(isTop: Boolean): String {
        if (isTop) {
            // An empty list gives "". For example, with ids [5, 9, 12], top gives "5" and bottom
            // gives "12".
            return if (data.size <= 0) "" else "" + data[0].id.toString()
        } else
            return if (data.size <= 0) "" else "" + data[data.size - 1].id.toString()
    }


}
