/*
 * Loads the book list for its activity through one request registered in onCreate under id 1. The
 * Factory calls showBookList with lastBookListId. The consumer passes the books to the activity on
 * code 200, or toasts a non-empty message otherwise. showBookList stores the id and only then
 * starts the request, so the Factory never reads the lateinit field while it is unassigned.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle
import com.github.elleria.zixuetang.activity.BookListActivity
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.Book
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast
import io.reactivex.functions.BiConsumer

/**
 *
 * @Description:     书籍列表的展示
 */
class BookListPresenter : BasePresenter<BookListActivity>() {

    private val REQUEST_SHOWBOOKLIST = 1

    private lateinit var lastBookListId: String

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(REQUEST_SHOWBOOKLIST, Factory { HttpUtil.request().showBookList(lastBookListId).compose(CommonNetTransformer(mContext)) },
                BiConsumer<BookListActivity, BaseRes<List<Book>>> { view, t ->

                    if (t.code == 200) {
                        // data!! throws if a 200 reply arrives without a body, so the activity
                        // only ever receives a non-null list.
                        view.showBookListListSucc(t.data!!)
                    } else {
                        if (!StringUtils.isEmpty(t.message)) {
                            RxToast.showToast(t.message)
                        }
                    }
                },
                BiConsumer<BookListActivity, Throwable> { _, _ -> }
        )
    }

    fun showBookList(context: Context, lastBookListId: String) {
        setContext(context)
        this.lastBookListId = lastBookListId
        start(REQUEST_SHOWBOOKLIST)
    }
}
