/*
 * Binds each agreement item into one row of the yn_agree_item layout, copying its title and
 * content into two text views each time the list library asks for a row.
 */
package com.github.elleria.zixuetang.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.entity.YNAgreeItem

class AgreementAdapter : BaseQuickAdapter<YNAgreeItem, BaseViewHolder>(R.layout.yn_agree_item) {

    override fun convert(helper: BaseViewHolder, item: YNAgreeItem) {
        helper.setText(R.id.agree_item_title, item.title)
        helper.setText(R.id.agree_item_content, item.content)
    }

}
