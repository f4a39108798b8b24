/*
 * Renders each group of tables as a titled row that holds a non-scrolling grid of seats. Taps
 * inside a grid flow back out through a callback that refreshes that grid and then the whole outer
 * list.
 */
package com.github.elleria.zixuetang.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.common.utilcode.widget.NoScrollGridView
import com.github.elleria.zixuetang.entity.Table
import com.github.elleria.zixuetang.entity.UserTable

class SeatAdapter : BaseQuickAdapter<UserTable, BaseViewHolder>(R.layout.adapter_seat_list) {

    override fun convert(helper: BaseViewHolder, item: UserTable) {
        helper.setText(R.id.cardseat_title, item.title)
        val cardseat_gridview = helper.getView<NoScrollGridView>(R.id.cardseat_gridview)
        // A new grid adapter is built on every bind, made from this row's tables.
        var adapter = CardSeatGridViewAdapter(mContext, item.tables)
        cardseat_gridview.adapter = adapter

        // On a seat tap, the inner grid is redrawn first. Then the outer list is notified, which
        // rebinds every row and so builds fresh grid adapters.
        adapter.setOnClickMyView(object : CardSeatGridViewAdapter.onClickMyView {
            override fun myViewClick(view: View, index: Int?, table: Table?) {
                adapter.notifyDataSetChanged()
                this@SeatAdapter.notifyDataSetChanged()
            }

        })
    }

}
