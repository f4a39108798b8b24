/*
 * Lets the user pick a classroom by walking a three-level area tree (province, city, area) and
 * then a room list, and submits the chosen room's id and name for review through the presenter. On
 * view creation it asks the presenter for the area tree and for the rooms of one fixed area id
 * string. getAllAreaRoomSucc and getclassroomsByAreaSucc take those lists, store them in the
 * fields and show the first entry of each level. Each picker dialog writes its chosen index into
 * provincePoint, cityPoint or areaPoint, resets the lower levels to their first entry and requests
 * the room list for the resulting area. submitAuditSucc swaps the submit panel for the in-progress
 * panel.
 */
package com.github.elleria.zixuetang.Fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.entity.AreaRoom
import com.github.elleria.zixuetang.entity.Aroom
import com.github.elleria.zixuetang.entity.AroomX
import com.github.elleria.zixuetang.entity.ClassRoom
import com.github.elleria.zixuetang.presenter.MainExaminePresenter
import com.brasaza.base.BaseFragment
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.DialogUtils
import com.vondear.rxtool.view.RxToast
import com.umeng.analytics.MobclickAgent

@RequiresPresenter(MainExaminePresenter::class)
class MainExamineFragment : BaseFragment<MainExaminePresenter>() {
    /**
     * Root of the area tree. Each AreaRoom holds its Aroom list in aroomList, and each Aroom holds
     * its AroomX list, whose roomParentId keys the room request.
     */
    private lateinit var provincelist:List<AreaRoom>
    private lateinit var  arealist:List<AroomX>
    /**
     * citylist and arealist cache the lower two levels under the current choice. They are assigned
     * together with provincelist, so the isInitialized checks on provincelist also cover them.
     */
    private lateinit var  citylist:List<Aroom>
    /**
     * Picker indexes into provincelist, citylist and arealist. A higher-level choice resets the
     * lower ones to 0.
     */
    private  var  provincePoint:Int=0
    private  var  cityPoint:Int=0
    private  var  areaPoint:Int=0
    /**
     * Selected room id and name; an id of 0 means no room, which the submit button checks.
     */
    private var ClassRoomId=0
    private var ClassRoomname=""
    private lateinit  var  Roomlist:List<ClassRoom>
    override fun setContentView(): Int {
        return R.layout.fragment_main_examine
    }

    override fun initView(view: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onAttach(activity as Context)
    }

    override fun loadData() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       presenter.getAllAreaRoom(requireActivity())
            // The room request for the fixed id lets a room be shown before any area is chosen;
            // getAllAreaRoomSucc later requests rooms for the first area of the tree.
            presenter.getclassroomsByArea(requireActivity(),"124166181")
        view.findViewById<TextView>(R.id.province).setOnClickListener {
            provinceDialog()
        }
        view.findViewById<TextView>(R.id.city).setOnClickListener {
            cityDialog()
        }
        view.findViewById<TextView>(R.id.area).setOnClickListener {
            areaDialog()
        }
        view.findViewById<TextView>(R.id.storename).setOnClickListener {
            roomDialog()
        }
        view.findViewById<TextView>(R.id.examine_sure).setOnClickListener {
            // ClassRoomId stays 0 until a room list has loaded or a room has been picked. Until
            // then there is no room to submit.
            if(ClassRoomId==0)
                RxToast.showToast("请选择门店")
            else
                presenter.submitAudit(requireActivity(),ClassRoomId.toString(),ClassRoomname)
        }
    }
    fun provinceDialog(){
        // The dialog only opens once a non-empty province list has been stored; otherwise the tap
        // does nothing.
        if(::provincelist.isInitialized && provincelist.size>0){
            // Labels are built in list order, so the picker's value is a direct index into
            // provincelist.
            val provincestrs=arrayOfNulls<String>(provincelist.size)
            for(i in 0 until provincelist.size){
                provincestrs[i]=provincelist[i].areaName
            }
            val dialog = AlertDialog.Builder(requireActivity()).create()
            DialogUtils.creatBottomDialog(requireActivity(),dialog,R.layout.dialog_activity_editinfo_profession)
            // The !! calls expect the bottom dialog layout to provide picker, toolbar, cancel and
            // sure views; the same layout is used by all four dialogs.
            val picker=dialog.findViewById<NumberPickerView>(R.id.picker)!!
            picker.refreshByNewDisplayedValues(provincestrs)
            // Tapping the toolbar dismisses like cancel, without changing any selection.
            dialog.findViewById<RelativeLayout>(R.id.upalbumcover_toolbar)!!.setOnClickListener {
                dialog.dismiss()
            }
            dialog.findViewById<TextView>(R.id.cancel)!!.setOnClickListener {
                dialog.dismiss()
            }
            dialog.findViewById<TextView>(R.id.sure)!!.setOnClickListener {
                provincePoint=dialog.findViewById<NumberPickerView>(R.id.picker)!!.value
                view!!.findViewById<TextView>(R.id.province)!!.text=dialog.findViewById<NumberPickerView>(R.id.picker)!!.contentByCurrValue
                // Picking the third province gives provincePoint 2. The city and area labels then
                // show the first city of provincelist[2] and that city's first area, and rooms are
                // requested for that area. This relies on the chosen province having at least one
                // city and that city at least one area.
                cityPoint=0
                citylist=provincelist[provincePoint].aroomList
                view!!.findViewById<TextView>(R.id.city)!!.text=provincelist[provincePoint].aroomList[0].areaName
                areaPoint=0
                arealist=provincelist[provincePoint].aroomList[0].aroomList
                view!!.findViewById<TextView>(R.id.area)!!.text=provincelist[provincePoint].aroomList[0].aroomList[0].areaName
                presenter.getclassroomsByArea(requireActivity(),provincelist[provincePoint].aroomList[0].aroomList[0].roomParentId)
                dialog.dismiss()
            }
        }

    }
    fun cityDialog(){
        if(!::provincelist.isInitialized) return
        // Recomputed from provincePoint before the labels are built, so the list shown matches the
        // current province.
        citylist=provincelist[provincePoint].aroomList
        if(citylist.size>0){
            val citystrs=arrayOfNulls<String>(citylist.size)
            for(i in 0 until citylist.size){
                citystrs[i]=citylist[i].areaName
            }
            val dialog = AlertDialog.Builder(requireActivity()).create()
            DialogUtils.creatBottomDialog(requireActivity(),dialog,R.layout.dialog_activity_editinfo_profession)
            val picker=dialog.findViewById<NumberPickerView>(R.id.picker)!!
            picker.refreshByNewDisplayedValues(citystrs)
            dialog.findViewById<RelativeLayout>(R.id.upalbumcover_toolbar)!!.setOnClickListener {
                dialog.dismiss()
            }
            dialog.findViewById<TextView>(R.id.cancel)!!.setOnClickListener {
                dialog.dismiss()
            }
            dialog.findViewById<TextView>(R.id.sure)!!.setOnClickListener {
                cityPoint=dialog.findViewById<NumberPickerView>(R.id.picker)!!.value
                view!!.findViewById<TextView>(R.id.city)!!.text=dialog.findViewById<NumberPickerView>(R.id.picker)!!.contentByCurrValue
                // Choosing a city resets the area label to its first entry but leaves arealist as
                // it was. areaDialog rebuilds arealist from citylist[cityPoint] when it opens.
                areaPoint=0
                view!!.findViewById<TextView>(R.id.area)!!.text=citylist[cityPoint].aroomList[0].areaName
                presenter.getclassroomsByArea(requireActivity(),citylist[cityPoint].aroomList[0].roomParentId)
                dialog.dismiss()
            }
        }

    }
    fun areaDialog(){
        if(!::provincelist.isInitialized) return
        // citylist needs no check of its own, because it is set whenever provincelist is.
        arealist=citylist[cityPoint].aroomList
        if(arealist.size>0){
            val areastrs=arrayOfNulls<String>(arealist.size)
            for(i in 0 until arealist.size){
                areastrs[i]=arealist[i].areaName
            }
            val dialog = AlertDialog.Builder(requireActivity()).create()
            DialogUtils.creatBottomDialog(requireActivity(),dialog,R.layout.dialog_activity_editinfo_profession)
            val picker=dialog.findViewById<NumberPickerView>(R.id.picker)!!
            picker.refreshByNewDisplayedValues(areastrs)
            dialog.findViewById<RelativeLayout>(R.id.upalbumcover_toolbar)!!.setOnClickListener {
                dialog.dismiss()
            }
            dialog.findViewById<TextView>(R.id.cancel)!!.setOnClickListener {
                dialog.dismiss()
            }
            dialog.findViewById<TextView>(R.id.sure)!!.setOnClickListener {
                areaPoint=dialog.findViewById<NumberPickerView>(R.id.picker)!!.value
                view!!.findViewById<TextView>(R.id.area)!!.text=dialog.findViewById<NumberPickerView>(R.id.picker)!!.contentByCurrValue
                // Only the room list changes here; province and city stay as chosen.
                presenter.getclassroomsByArea(requireActivity(),arealist[areaPoint].roomParentId)
                dialog.dismiss()
            }
        }

    }
    fun roomDialog(){
        // Roomlist is only ever assigned a non-empty list, so once it is initialized the picker
        // always has entries.
        if(!::Roomlist.isInitialized) return
        val roomstrs=arrayOfNulls<String>(Roomlist.size)
        for(i in 0 until Roomlist.size){
            roomstrs[i]=Roomlist[i].name
        }
        val dialog = AlertDialog.Builder(requireActivity()).create()
        DialogUtils.creatBottomDialog(requireActivity(),dialog,R.layout.dialog_activity_editinfo_profession)
        val picker=dialog.findViewById<NumberPickerView>(R.id.picker)!!
        picker.refreshByNewDisplayedValues(roomstrs)
        dialog.findViewById<RelativeLayout>(R.id.upalbumcover_toolbar)!!.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.cancel)!!.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.sure)!!.setOnClickListener {
            val roomPoint=dialog.findViewById<NumberPickerView>(R.id.picker)!!.value

            // roomPoint indexes Roomlist because roomstrs was filled in the same order.
            ClassRoomId=Roomlist[roomPoint].id
            ClassRoomname=Roomlist[roomPoint].name
            view!!.findViewById<TextView>(R.id.storename)!!.text=dialog.findViewById<NumberPickerView>(R.id.picker)!!.contentByCurrValue
            dialog.dismiss()
        }
    }

    fun getAllAreaRoomSucc(areaRoomlist:List<AreaRoom>?){
        // Null or empty input is ignored, leaving the previous tree and labels in place.
        if(areaRoomlist!=null&& areaRoomlist.size>0) {
            provincelist = areaRoomlist
            // Shows the first province, city and area, which needs each of those levels to have at
            // least one entry.
            citylist = provincelist[0].aroomList
            arealist = provincelist[0].aroomList[0].aroomList
            view!!.findViewById<TextView>(R.id.province)!!.text = provincelist[0].areaName
            view!!.findViewById<TextView>(R.id.city)!!.text = provincelist[0].aroomList[0].areaName
            view!!.findViewById<TextView>(R.id.area)!!.text =
                provincelist[0].aroomList[0].aroomList[0].areaName
            presenter.getclassroomsByArea(
                requireActivity(),
                areaRoomlist[0].aroomList[0].aroomList[0].roomParentId
            )
        }
    }
    fun getclassroomsByAreaSucc(ClassRoomlist:List<ClassRoom>?){
        // A null or empty room list leaves the previous Roomlist, ClassRoomId and label unchanged,
        // so the earlier room remains the one submitted.
        if(ClassRoomlist!=null&& ClassRoomlist.size>0) {
            Roomlist=ClassRoomlist
            // The first room becomes the default selection, so the submit button passes the
            // ClassRoomId check without the room picker being opened.
            ClassRoomname=ClassRoomlist[0].name
            view!!.findViewById<TextView>(R.id.storename)!!.text=ClassRoomname
            ClassRoomId=ClassRoomlist[0].id
        }
    }

    fun submitAuditSucc(result:Boolean?){
        Log.i("xjs","submitAuditSucc")
        // Whatever result is passed, the submit panel is hidden and the in-progress panel shown;
        // nothing here switches them back.
        view!!.findViewById<LinearLayout>(R.id.ll_examine_sumbit)!!.visibility= View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_examine_ing)!!.visibility= View.VISIBLE
    }

    override fun onRefresh() {

    }
    override fun setClick() {
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("MainScreen") //统计页面("MainScreen"为页面名称，可自定义)
    }
    override fun onPause() {
        super.onPause()
        // Ends the page started in onResume under the same name, so each resume-to-pause span
        // counts as one page view.
        MobclickAgent.onPageEnd("MainScreen")
    }
}
