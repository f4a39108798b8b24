/*
 * Fetches study records and study day/time data for StudyHistoryActivity through two restartable
 * requests registered in onCreate. Each public query method stores the context and stsType, then
 * starts its request id. The request lambda reads stsType only when it runs, so the field must be
 * set before start. On code 200 the data goes to the view; otherwise a non-empty message is shown
 * as a toast.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle

import com.github.elleria.zixuetang.activity.StudyHistoryActivity
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.vondear.rxtool.view.RxToast

class StudyHistoryPresenter : BasePresenter<StudyHistoryActivity>() {
    private val REQUEST_QUERYSTUDYRECORDE = 1
    private val REQUEST_QUERYSTUDYDAYANDTIME = 4
    /**
     * Both requests share this field, so the stsType of the latest query call is the one used.
     * Reading it before either query method has set it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var stsType: String

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        restartableFirst(REQUEST_QUERYSTUDYRECORDE, {
            HttpUtil.request().queryStudyRecord(stsType).compose(CommonNetTransformer(mContext))
        }, { view, res ->
            if (res.code == 200) {
                view.queryStudyRecordSucc(res.data)
            } else {
                if (!StringUtils.isEmpty(res.message)) {
                    RxToast.showToast(res.message)
                }
            }
        }, { view, _ ->
        })
        restartableFirst(REQUEST_QUERYSTUDYDAYANDTIME, {
            HttpUtil.request().queryStudyDayAndTime(stsType).compose(CommonNetTransformer(mContext))
        }, { view, res ->
            if (res.code == 200) {
                view.queryStudyDayAndTimeSucc(res.data)
            } else {
                if (!StringUtils.isEmpty(res.message)) {
                    RxToast.showToast(res.message)
                }
            }
        }, { view, _ ->
        })
    }

    fun queryStudyRecord(context: Context, stsType: String) {
        setContext(context)
        // Assigned before start so the request lambda picks up this call's value.
        this.stsType = stsType
        start(REQUEST_QUERYSTUDYRECORDE)
    }

    fun queryStudyDayAndTime(context: Context, stsType: String) {
        setContext(context)
        this.stsType = stsType
        start(REQUEST_QUERYSTUDYDAYANDTIME)
    }
}
