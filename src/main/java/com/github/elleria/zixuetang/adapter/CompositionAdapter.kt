/*
 * Lists compositions with a title, a summary line and a synopsis. A tap on a row opens the detail
 * screen for that composition's id. getlastByDirection gives the first or last loaded id as a
 * string.
 */
package com.github.elleria.zixuetang.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.activity.CompositionDetailActivity
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.Composition

class CompositionAdapter : BaseQuickAdapter<Composition, BaseViewHolder>(R.layout.adapter_composition_list) {

    override fun convert(helper: BaseViewHolder, item: Composition) {
        val title = helper.getView<TextView>(R.id.item_title)
        title.text = item.title
        // Builds the meta line. For example, grade "G", type "T" and wordCount 600 give
        // "G•T•600字".
        helper.setText(R.id.item_word, item.grade + "•" + item.type + "•" + item.wordCount + "字")
        helper.setText(R.id.item_content, StringUtils.replaceN(item.synopsis))
        val item_composition = helper.getView<LinearLayout>(R.id.item_composition)
        // This is rebound on each convert, so the click always carries the id of the composition
        // now in the row.
        item_composition.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                val bundle = Bundle()
                // Only the id travels in the extras under "ID". The detail screen gets nothing
                // else from here.
                bundle.putString("ID", item.id.toString())
                mContext.startActivity(Intent(mContext, CompositionDetailActivity::class.java).putExtras(bundle), bundle)
            }
        })
    }

    //按方向取首条或末条的 id
    fun getlastByDirection(isTop: Boolean): String {
        if (isTop) {
            // An empty list yields "". Otherwise the id is turned into text.
            return if (data.size <= 0) "" else "" + data[0].id.toString()
        } else
            return if (data.size <= 0) "" else "" + data[data.size - 1].id.toString()
    }


}
