/*
 * Fetches the user's detail record and month-card data for MainMeFragment through two restartable
 * requests registered in onCreate. getMYInfoDetail takes no argument, while queryMonthCardDays
 * stores the card id first because its factory reads that field when the request runs. Both
 * methods call setContext before start, and each factory passes mContext to CommonNetTransformer.
 * A code of 200 forwards the data to the view, and any other code shows a non-empty message as a
 * toast.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle

import com.github.elleria.zixuetang.Fragment.MainMeFragment
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.MyInfoDetail
import com.github.elleria.zixuetang.entity.VipCard
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

class MainMePresenter : BasePresenter<MainMeFragment>() {
    private val REQUEST_GETUSERDETAIL = 1//获取用户详细信息
    private val REQUEST_QUERYMONTHCARDDAYS = 2//获取充值信息
    /**
     * Only the month-card factory reads this, so it must be set through queryMonthCardDays before
     * that request starts, or the lateinit read throws.
     */
    private lateinit var id:String//卡的ID

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        //获取用户详细信息
        restartableFirst(REQUEST_GETUSERDETAIL,
                Factory<Observable<BaseRes<MyInfoDetail>>> { HttpUtil.request().getMYInfoDetail().compose(CommonNetTransformer(mContext)) },
                BiConsumer { view, res ->
                    if(res.code==200){
                        view.getMYInfoDetailSucc(res.data)
                    }else if(!StringUtils.isEmpty(res.message)){
                        RxToast.showToast(res.message)
                    }
                },
                BiConsumer { view, error -> })
        //查询充值信息
        restartableFirst(REQUEST_QUERYMONTHCARDDAYS,
                Factory<Observable<BaseRes<VipCard>>> { HttpUtil.request().queryMonthCardDays(id).compose(CommonNetTransformer(mContext)) },
                BiConsumer { view, res ->
                    if(res.code==200){
                        view.queryMonthCardDaysSucc(res.data)
                    }else if(!StringUtils.isEmpty(res.message)){
                        RxToast.showToast(res.message)
                    }
                },
                BiConsumer { view, error -> })
    }

    fun getMYInfoDetail(context: Context){
        setContext(context)
        start(REQUEST_GETUSERDETAIL)
    }
    fun queryMonthCardDays(context: Context,id:String){
        setContext(context)
        this.id=id
        start(REQUEST_QUERYMONTHCARDDAYS)
    }
}
