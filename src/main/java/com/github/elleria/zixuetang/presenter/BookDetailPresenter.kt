/*
 * Drives the network calls behind the book detail screen: loading the book, sending a praise
 * update, and adding the book to or removing it from a collection. onCreate registers four
 * requests, each keyed by an integer id. Each request pairs a Factory that builds the HttpUtil
 * call with a consumer that handles the BaseRes reply. Each public method stores its argument in a
 * field, sets the context and then calls start with the matching id, so the Factory reads the
 * field only after it has been assigned. A book load with code 200 goes to the activity, and any
 * non-200 reply with a message is shown as a toast.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle
import com.github.elleria.zixuetang.activity.BookDetailActivity
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.BookDetails
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast
import io.reactivex.functions.BiConsumer

/**
 *
 * @Description:     书籍的显示Presenter
 */
class BookDetailPresenter : BasePresenter<BookDetailActivity>() {

    /**
     * Request ids are passed both to restartableFirst and to start. They must stay distinct within
     * this presenter, since each id selects one registered request.
     */
    private val REQUEST_LOGINSHOWBOOK = 1
    private val REQUEST_UPDATEPRAISE = 2
    private val REQUEST_ADDTOCOLLECTION = 3
    private val REQUEST_CANCELCOLLECTION = 4

    /**
     * The book load and both collection requests share this field, so whichever of those setters
     * ran last decides which id the next built request sends. Because it is lateinit, reading it
     * before any setter has assigned it throws.
     */
    private lateinit var id: String
    private lateinit var parentCircleId: String

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(REQUEST_LOGINSHOWBOOK, Factory { HttpUtil.request().loginShowBook(id).compose(CommonNetTransformer(mContext)) },
                BiConsumer<BookDetailActivity, BaseRes<BookDetails>> { view, t ->
                    if (t.code == 200) {
                        // A 200 reply is expected to carry data; a null body here throws
                        // NullPointerException through !!.
                        view.loginShowBookSucc(t.data!!)
                    } else {
                        if (!StringUtils.isEmpty(t.message)) {
                            RxToast.showToast(t.message)
                        }
                    }
                },
                BiConsumer<BookDetailActivity, Throwable> { _, _ -> }
        )

        // Success on the praise and collection requests needs no view update. Only a non-200 reply
        // with a non-empty message reaches the user, as a toast.
        restartableFirst(REQUEST_UPDATEPRAISE, Factory { HttpUtil.request().updatePraise(parentCircleId).compose(CommonNetTransformer(mContext)) },
                BiConsumer<BookDetailActivity, BaseRes<Boolean>> { _, t ->
                    if (t.code != 200) {
                        if (!StringUtils.isEmpty(t.message)) {
                            RxToast.showToast(t.message)
                        }
                    }
                },
                BiConsumer<BookDetailActivity, Throwable> { _, _ -> }
        )
        restartableFirst(REQUEST_ADDTOCOLLECTION, Factory { HttpUtil.request().addToCollection(id, "3").compose(CommonNetTransformer(mContext)) },
                BiConsumer<BookDetailActivity, BaseRes<Boolean>> { _, t ->
                    if (t.code != 200) {
                        if (!StringUtils.isEmpty(t.message)) {
                            RxToast.showToast(t.message)
                        }
                    }
                },
                BiConsumer<BookDetailActivity, Throwable> { _, _ -> }
        )
        restartableFirst(REQUEST_CANCELCOLLECTION, Factory { HttpUtil.request().cancelCollection(id, "3").compose(CommonNetTransformer(mContext)) },
                BiConsumer<BookDetailActivity, BaseRes<Boolean>> { _, t ->
                    if (t.code != 200) {
                        if (!StringUtils.isEmpty(t.message)) {
                            RxToast.showToast(t.message)
                        }
                    }
                },
                BiConsumer<BookDetailActivity, Throwable> { _, _ -> }
        )
    }

    fun loginShowBook(context: Context, id: String) {
        setContext(context)
        // Assigned before start so that the Factory, which reads id when it builds the request,
        // sees this value.
        this.id = id
        start(REQUEST_LOGINSHOWBOOK)
    }

    fun updatePraise(context: Context, parentCircleId: String) {
        setContext(context)
        this.parentCircleId = parentCircleId
        start(REQUEST_UPDATEPRAISE)
    }

    fun addToCollection(context: Context, id: String) {
        setContext(context)
        this.id = id
        start(REQUEST_ADDTOCOLLECTION)
    }

    fun cancelCollection(context: Context, id: String) {
        setContext(context)
        this.id = id
        start(REQUEST_CANCELCOLLECTION)
    }
}
