/*
 * Fetches parent-circle entries and an article list for MainFindFragment through two restartable
 * requests registered in onCreate. Each public method stores any argument it takes, calls
 * setContext, then starts its request id. The factory builds the HTTP call from that stored state
 * and mContext only when the request runs. A response with code 200 hands its data to the matching
 * view callback, and any other code shows a non-empty server message as a toast.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle

import com.github.elleria.zixuetang.Fragment.MainFindFragment
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.Article
import com.github.elleria.zixuetang.entity.ParentCircle
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

class MainFindPresenter : BasePresenter<MainFindFragment>() {
    private val REQUEST_SHOWPARENTCIRCLELIST = 1//查询家长圈信息
    private val REQUEST_SHOWARTICLE = 2//查询文章信息
    /**
     * The factory reads this only when REQUEST_SHOWPARENTCIRCLELIST starts, so it must be assigned
     * first, because reading an unset lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var lastParentCircleId:String//最后一条家长圈信息的id

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        //查询家长圈信息
        restartableFirst(REQUEST_SHOWPARENTCIRCLELIST,
                Factory<Observable<BaseRes<MutableList<ParentCircle>>>> { HttpUtil.request().showParentCircleList(lastParentCircleId).compose(CommonNetTransformer(mContext)) },
                BiConsumer { view, res ->
                    if(res.code==200){
                        view.showParentCircleListsucc(res.data)
                    }else if(!StringUtils.isEmpty(res.message)){
                        RxToast.showToast(res.message)
                    }
                },
                BiConsumer { view, error -> })
        //查询文章列表信息
        restartableFirst(REQUEST_SHOWARTICLE,
                Factory<Observable<BaseRes<MutableList<Article>>>> { HttpUtil.request().showArticle().compose(CommonNetTransformer(mContext)) },
                BiConsumer { view, res ->
                    if(res.code==200){
                        view.showArticleSucc(res.data)
                    }else if(!StringUtils.isEmpty(res.message)){
                        RxToast.showToast(res.message)
                    }
                },
                BiConsumer { view, error -> })
    }

    fun showParentCircleList(context: Context, lastParentCircleId: String) {
        setContext(context)
        // This is assigned before start so that the factory sends this id rather than one from an
        // earlier call.
        this.lastParentCircleId = lastParentCircleId
        start(REQUEST_SHOWPARENTCIRCLELIST)
    }

    fun showArticle(context: Context){
        setContext(context)
        start(REQUEST_SHOWARTICLE)
    }
}
