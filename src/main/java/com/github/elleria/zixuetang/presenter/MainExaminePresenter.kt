/*
 * Fetches the area list, the classrooms of one area, and submits an audit for a room, handing each
 * result to MainExamineFragment. All three requests are registered in onCreate under distinct ids,
 * and each is started later by the public method of the same name. Those methods put their inputs
 * into lateinit fields before start, because the factories read the fields only when they build
 * the request. Each success handler forwards data only for code 200; any other code ends in an
 * optional toast.
 */
package com.github.elleria.zixuetang.presenter

import android.content.Context
import android.os.Bundle
import com.github.elleria.zixuetang.Fragment.MainExamineFragment
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.AreaRoom
import com.github.elleria.zixuetang.entity.ClassRoom
import com.github.elleria.zixuetang.utils.net.CommonNetTransformer
import com.github.elleria.zixuetang.utils.net.HttpUtil
import com.brasaza.base.BasePresenter
import com.brasaza.nucleus.presenter.Factory
import com.brasaza.response.BaseRes
import com.vondear.rxtool.view.RxToast
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

class MainExaminePresenter : BasePresenter<MainExamineFragment>() {
    /**
     * These ids link each restartableFirst registration to the start call in the matching public
     * method.
     */
    private val REQUEST_GETALLAREAROOM = 1
    private val REQUEST_GETCLASSROOMSBYAREA = 2
    private val REQUEST_SUBMITAUDIT = 3

    /*Params*/
    private lateinit var roomParentId: String
    /**
     * roomNo and roomName are assigned only by submitAudit and read only by the submit factory.
     */
    private lateinit var roomNo: String
    private lateinit var roomName: String

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        restartableFirst(
            REQUEST_GETALLAREAROOM,
            object : Factory<Observable<BaseRes<List<AreaRoom>>>> {
                override fun create(): Observable<BaseRes<List<AreaRoom>>> {
                    val mApiService = HttpUtil.request()
                    return mApiService.getAllAreaRoom()
                        .compose(CommonNetTransformer(mContext))
                }
            },
            BiConsumer<MainExamineFragment, BaseRes<List<AreaRoom>>> { v, res ->
                if (res.code == 200) {
                    // Only code 200 reaches the fragment. For any other code the fragment is not
                    // called, and res.message is toasted if it is not empty, so a code of 500 with
                    // an empty message shows nothing.
                    v.getAllAreaRoomSucc(res.data)
                } else {
                    if (!StringUtils.isEmpty(res.message))
                        RxToast.showToast(res.message)
                }
            },
            BiConsumer<MainExamineFragment, Throwable> { v, e ->
            })
        restartableFirst(
            REQUEST_GETCLASSROOMSBYAREA,
            object : Factory<Observable<BaseRes<List<ClassRoom>>>> {
                override fun create(): Observable<BaseRes<List<ClassRoom>>> {
                    val mApiService = HttpUtil.request()
                    // roomParentId is read when the request is built, so it holds the value from
                    // the latest getclassroomsByArea call.
                    return mApiService.getclassroomsByArea(roomParentId)
                        .compose(CommonNetTransformer(mContext))
                }
            },
            BiConsumer<MainExamineFragment, BaseRes<List<ClassRoom>>> { v, res ->
                if (res.code == 200) {
                    // This branch follows the same rule: on code 200 the classroom list goes to
                    // the fragment, and otherwise only a non-empty message is toasted.
                    v.getclassroomsByAreaSucc(res.data)
                } else {
                    if (!StringUtils.isEmpty(res.message))
                        RxToast.showToast(res.message)
                }
            },
            BiConsumer<MainExamineFragment, Throwable> { v, e ->
            })

        restartableFirst(
            REQUEST_SUBMITAUDIT,
            object : Factory<Observable<BaseRes<Boolean>>> {
                override fun create(): Observable<BaseRes<Boolean>> {
                    val mApiService = HttpUtil.request()
                    // Both lateinit fields must already be set by submitAudit; otherwise this read
                    // throws UninitializedPropertyAccessException.
                    return mApiService.submitAudit(roomNo, roomName)
                        .compose(CommonNetTransformer(mContext))
                }
            },
            BiConsumer<MainExamineFragment, BaseRes<Boolean>> { v, res ->
                if (res.code == 200) {
                    // The Boolean data goes to the fragment as it is, and a non-200 code only
                    // toasts the message.
                    v.submitAuditSucc(res.data)
                } else {
                    if (!StringUtils.isEmpty(res.message))
                        RxToast.showToast(res.message)
                }
            },
            BiConsumer<MainExamineFragment, Throwable> { v, e ->
            })

    }


    fun getAllAreaRoom(context: Context) {
        this.setContext(context)
        // No input is needed here, so only the context used by CommonNetTransformer is set before
        // start.
        start(REQUEST_GETALLAREAROOM)
    }

    fun getclassroomsByArea(context: Context, roomParentId: String) {
        this.setContext(context)
        // The parent id is stored before start because the factory reads the field, not this
        // parameter.
        this.roomParentId = roomParentId
        start(REQUEST_GETCLASSROOMSBYAREA)
    }

    fun submitAudit(context: Context, roomNo: String, roomName: String) {
        this.setContext(context)
        this.roomNo = roomNo
        // Both values must be assigned before start, since the submit factory reads them when it
        // builds the request.
        this.roomName = roomName
        start(REQUEST_SUBMITAUDIT)
    }

}
