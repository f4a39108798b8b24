/*
 * Declares four server requests for the self-study fragment: all areas, classrooms in one area,
 * one room's details, and study-ranking data by type. Each request is registered under an integer
 * id in onCreate. Callers pass arguments through methods that store them in lateinit fields and
 * then start the matching id, and each factory lambda reads its field when the request is built.
 * Each 200 reply goes to a fragment callback; otherwise a non-empty server message is toasted.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle

import com.github.elleria.zixuetang.Fragment.MainZiXiFragment
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.AreaRoom
import com.github.elleria.zixuetang.entity.ClassRoom
import com.github.elleria.zixuetang.entity.RoomDetail
import com.github.elleria.zixuetang.entity.StudyPaiHang
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.vondear.rxtool.view.RxToast

import io.reactivex.functions.BiConsumer

class MainZixiPresenter : BasePresenter<MainZiXiFragment>() {


    /**
     * The ids are local to this presenter and link each start call to its registration below, so
     * they must stay distinct.
     */
    private val REQUEST_GETALLAREAROOM = 1
    private val REQUEST_GETCLASSROOMSBYAREA = 2
    private val REQUEST_GETROOMINFO = 3
    private val REQUEST_QUERYSTUDYDAYANDTIME = 4

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // This request takes no argument, so it depends only on the context set by getAllAreaRoom.
        restartableFirst(REQUEST_GETALLAREAROOM, {
            HttpUtil.request().allAreaRoom
                    .compose(CommonNetTransformer<List<AreaRoom>>(mContext))
        }, BiConsumer { view, res ->
            if (res.code == 200) {
                view.getAllAreaRoomSucc(res.data)
            } else if (!StringUtils.isEmpty(res.message)) {
                RxToast.showToast(res.message)
            }
        }, BiConsumer { view, e ->

        })

        // Unlike the area-list and room-info handlers, this one also needs non-null data. A 200
        // reply with null data falls through to the message branch, and if that message is empty
        // the fragment is never told.
        restartableFirst(REQUEST_GETCLASSROOMSBYAREA, {
            HttpUtil.request().getclassroomsByArea(roomParentId)
                    .compose(CommonNetTransformer<List<ClassRoom>>(mContext))
        }, BiConsumer { view, res ->
            if (res.code == 200 && res.data != null) {
                view.getZiXIclassroomsByAreaSucc(res.data)
            } else if (!StringUtils.isEmpty(res.message)) {
                RxToast.showToast(res.message)
            }
        }, BiConsumer { view, e ->

        })

        // roomNo must be assigned by getRoomInfo before this builds. The success branch passes
        // data through without a null check.
        restartableFirst(REQUEST_GETROOMINFO, {
            HttpUtil.request().getRoomInfo(roomNo)
                    .compose(CommonNetTransformer<RoomDetail>(mContext))
        }, BiConsumer { view, res ->
            if (res.code == 200) {
                view.getRoomInfoSucc(res.data)
            } else if (!StringUtils.isEmpty(res.message)) {
                RxToast.showToast(res.message)
            }
        }, BiConsumer { view, e ->

        })

        // This uses the same null-data guard as the classroom request, so a 200 reply without data
        // shows only the server message, if there is one.
        restartableFirst(REQUEST_QUERYSTUDYDAYANDTIME, {
            HttpUtil.request().queryStudyDayAndTime(stsType)
                    .compose(CommonNetTransformer<StudyPaiHang>(mContext))
        }, BiConsumer { view, res ->
            if (res.code == 200 && res.data != null) {
                view.queryStudyDayAndTimeSucc(res.data)
            } else if (!StringUtils.isEmpty(res.message)) {
                RxToast.showToast(res.message)
            }
        }, BiConsumer { view, e ->

        })
    }

    fun getAllAreaRoom(context: Context) {
        setContext(context)
        start(REQUEST_GETALLAREAROOM)
    }

    /**
     * Each lateinit argument field is written just before its start call and read only by the
     * matching factory lambda in onCreate.
     */
    private lateinit var roomParentId: String
    fun getZiXIclassroomsByArea(context: Context, roomParentId: String) {
        setContext(context)
        this.roomParentId = roomParentId
        start(REQUEST_GETCLASSROOMSBYAREA)
    }

    private lateinit var roomNo: String
    fun getRoomInfo(context: Context,roomNo: String) {
        setContext(context)
        this.roomNo = roomNo
        start(REQUEST_GETROOMINFO)
    }

    private lateinit var stsType: String
    /**
     * The stsType value is stored unchanged and sent as the only request argument.
     */
    fun queryStudyDayAndTime(context: Context,stsType: String) {
        setContext(context)
        this.stsType = stsType
        start(REQUEST_QUERYSTUDYDAYANDTIME)
    }




}
