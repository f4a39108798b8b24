/*
 * Lists past card purchases, choosing a type label and price text per record. It also gives the id
 * of the first or last loaded record through getlastByDirection.
 */
package com.github.elleria.zixuetang.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.entity.CardPayHistory

class CardPayHistoryAdapter : BaseQuickAdapter<CardPayHistory, BaseViewHolder>(R.layout.adapter_cardpayhistory_list) {

    override fun convert(helper: BaseViewHolder, item: CardPayHistory) {
        // When orderPayType is 2, the card fields are ignored and the price is fixed at "0元".
        // Otherwise cardType 2 gets the month label, and any other value shows payCount followed
        // by "次卡".
        if (item.orderPayType == 2) {
            helper.setText(R.id.payhistory_type, "系统赠送")
            helper.setText(R.id.payhistory_money, "0元")
        } else {
            if (item.cardType == 2) helper.setText(R.id.payhistory_type, "月卡")
            else helper.setText(R.id.payhistory_type, item.payCount.toString() + "次卡")
            helper.setText(R.id.payhistory_money, item.money + "元")
        }
        // Only the text before the first space is kept. For example, "d t" becomes "d 购买", and a
        // value with no space is kept whole.
        helper.setText(R.id.payhistory_time, item.orderStartTime.split(" ")[0] + " 购买")

    }

    //按方向取首条或末条的 id
    fun getlastByDirection(isTop: Boolean): String {
        if (isTop) {
            // This returns "" when nothing is loaded. It reads the first or last element of data.
            return if (data.size <= 0) "" else "" + data[0].id.toString()
        } else
            return if (data.size <= 0) "" else "" + data[data.size - 1].id.toString()
    }


}
