/*
 * Loads one month's study records and one day's study detail for MainHomeFragment through two
 * restartable requests registered in onCreate. The public methods keep their arguments in lateinit
 * fields, call setContext, then start the request id. Each factory reads those fields and mContext
 * only when its request runs. Code 200 passes the data to the view's success callback, and any
 * other code shows the server message as a toast unless it is empty.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle

import com.github.elleria.zixuetang.Fragment.MainHomeFragment
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.DayTask
import com.github.elleria.zixuetang.entity.TodayStudyDetail
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

class MainHomePresenter : BasePresenter<MainHomeFragment>() {
    /**
     * These ids link each restartableFirst registration in onCreate to the start call in the
     * matching public method.
     */
    private val REQUEST_QUERYSTUDYMONTHRECORD = 1//查询用户学习信息--月份
    private val REQUEST_GETTODAYSTUDYDETAIL = 2//查询用户学习信息--天
    /**
     * year and month are read only by the month-record factory, and dayTime only by the day-detail
     * factory. Each must be set by its public method before its request starts, since reading an
     * unset lateinit throws.
     */
    private lateinit var year:String//年份
    private lateinit var month:String//月份
    private lateinit var dayTime:String//时间

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        //查询月学习记录
        restartableFirst(REQUEST_QUERYSTUDYMONTHRECORD,
                Factory<Observable<BaseRes<MutableList<DayTask>>>> { HttpUtil.request().queryStudyMonthRecord(year,month).compose(CommonNetTransformer(mContext)) },
                BiConsumer { view, res ->
                    if(res.code==200){
                        view.queryStudyMonthRecordSucc(res.data)
                    }else if(!StringUtils.isEmpty(res.message)){
                        RxToast.showToast(res.message)
                    }
                },
                BiConsumer { view, error -> })
        //查询天学习记录
        restartableFirst(REQUEST_GETTODAYSTUDYDETAIL,
                Factory<Observable<BaseRes<TodayStudyDetail>>> { HttpUtil.request().getTodayStudyDetail(dayTime).compose(CommonNetTransformer(mContext)) },
                BiConsumer { view, res ->
                    if(res.code==200){
                        view.getTodayStudyDetailSucc(res.data)
                    }else if(!StringUtils.isEmpty(res.message)){
                        RxToast.showToast(res.message)
                    }
                },
                BiConsumer { view, error -> })
    }

    fun queryStudyMonthRecord(context: Context,year:String,month:String){
        setContext(context)
        // Both fields are written before start, and calling again with new values replaces them
        // for the next run.
        this.year=year
        this.month=month
        start(REQUEST_QUERYSTUDYMONTHRECORD)
    }
    fun getTodayStudyDetail(context: Context,dayTime:String){
        setContext(context)
        this.dayTime=dayTime
        start(REQUEST_GETTODAYSTUDYDETAIL)
    }
}
