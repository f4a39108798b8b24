/*
 * Drives the self-study screen: a RecyclerView whose StudyStarAdapter carries a header view, which
 * public ...Succ handlers named after the MainZixiPresenter requests fill in. The int that
 * newInstance stores under STATUS_EXAMINE picks the mode in onViewCreated. Zero shows week or
 * month study stats; any other value shows a room photo banner and a room switcher. The switcher
 * is a cascade of bottom pickers (province, city, area, classroom). Their confirmed indices live
 * in provincePoint, cityPoint and areaPoint, and their lists are lateinit fields filled by the
 * handlers, so a picker stays closed until its data has arrived. Confirming the switcher asks the
 * presenter for the room in ClassRoomId.
 */
package com.github.elleria.zixuetang.Fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.activity.ImageNetWorkZoomBigActivity
import com.github.elleria.zixuetang.adapter.StudyStarAdapter
import com.github.elleria.zixuetang.entity.AreaRoom
import com.github.elleria.zixuetang.entity.Aroom
import com.github.elleria.zixuetang.entity.AroomX
import com.github.elleria.zixuetang.entity.ClassRoom
import com.github.elleria.zixuetang.entity.RoomDetail
import com.github.elleria.zixuetang.entity.StudyPaiHang
import com.github.elleria.zixuetang.presenter.MainZixiPresenter
import com.brasaza.base.BaseFragment
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.DialogUtils
import com.brasaza.util.GlideImageLoader
import com.umeng.analytics.MobclickAgent
import com.youth.banner.BannerConfig

import kotlinx.android.synthetic.main.dialog_activity_editinfo_profession.*
import kotlinx.android.synthetic.main.fragment_main_zixi.*
import kotlinx.android.synthetic.main.fragment_main_zixi_head.view.*

@RequiresPresenter(MainZixiPresenter::class)
class MainZiXiFragment : BaseFragment<MainZixiPresenter>() {
    //显示自习使用
    private lateinit var headView: View
    // Photo URLs of the room in the banner; startBanner clears and refills it, and a banner tap
    // hands it to the zoom activity.
    private var imageUrls:ArrayList<String> = ArrayList<String>()
    // The location tree from getAllAreaRoomSucc has three levels: each AreaRoom's aroomList holds
    // cities (Aroom), and each city's aroomList holds areas (AroomX). citylist and arealist are
    // the branches under the current picks.
    private lateinit var arealist: List<AroomX>
    // Classrooms from the last lookup that returned a non-empty list; roomDialog indexes it by the
    // picker value.
    private lateinit var Roomlist: List<ClassRoom>
    private lateinit var citylist: List<Aroom>
    private lateinit var provincelist: List<AreaRoom>
    // Indices into provincelist, citylist and arealist last confirmed in the pickers; a
    // higher-level pick resets the lower ones to 0, the first entry.
    private var provincePoint=0
    private var cityPoint=0
    private var areaPoint=0
    // Id sent by the switcher's confirm button; it is 0, sent as "0", until a classroom list or a
    // room pick sets it.
    private var ClassRoomId=0
    // Preset into the switcher each time initShowDialog builds it. The three location names are
    // assigned only in getAllAreaRoomSucc, while ClassRoomname is also set by classroom results
    // and roomDialog.
    private var showprovince:String=""
    private var showcity:String=""
    private var showarea:String=""
    private var ClassRoomname:String=""
    //筛选弹窗
    var showRoomDialog: AlertDialog? = null

    override fun setContentView(): Int {
        return R.layout.fragment_main_zixi
    }

    override fun initView(view: View) {
    }

    override fun loadData() {
    }
    override fun setClick() {
    }

    override fun onRefresh() {
    }



    // Created in onViewCreated; getRoomInfoSucc replaces its rows with the room's users.
    private lateinit var adapter: StudyStarAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onAttach(activity as Context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RvZiXi.layoutManager = LinearLayoutManager(activity)
        adapter = StudyStarAdapter()
        adapter.bindToRecyclerView(RvZiXi)

        // 设置headview
        headView = LayoutInflater.from(activity).inflate(R.layout.fragment_main_zixi_head, null)
        // The header scrolls as the list's first item, so the stats, banner and room details sit
        // above the user rows.
        adapter.addHeaderView(headView)

        // Without arguments neither mode is set up and nothing is requested; newInstance always
        // supplies them.
        arguments?.let {
            // Zero mode hides the switcher arrow and the banner and shows the ranking block.
            if (it.getInt(STATUS_EXAMINE)==0){
                zixi_arrow_change.visibility=View.GONE
                headView.ll_banner.visibility=View.GONE
                headView.zixi_paihang.visibility=View.VISIBLE
                //修改一周进度
                headView.pro_week.setOnClickListener {
                    headView.pro_week.setBackgroundResource(R.drawable.shape_color_yellow)
                    headView.pro_month.setBackgroundResource(R.drawable.md_transparent)
                    headView.studyDay_tip.text="本周自习天数 "
                    headView.studyTime_tip.text="本周自习时长 "
                    // The week tab requests with "1" and the month tab with "2". Each first swaps
                    // the yellow highlight and the label text, before any result arrives.
                    presenter.queryStudyDayAndTime(activity as Context,"1")
                }
                //修改一月进度
                headView.pro_month.setOnClickListener {
                    headView.pro_month.setBackgroundResource(R.drawable.shape_color_yellow)
                    headView.pro_week.setBackgroundResource(R.drawable.md_transparent)
                    headView.studyDay_tip.text="本月自习天数 "
                    headView.studyTime_tip.text="本月自习时长 "
                    presenter.queryStudyDayAndTime(activity as Context,"2")
                }
                presenter.getRoomInfo(activity as Context,"")
                // The first stats request uses the week code, like the week tab.
                presenter.queryStudyDayAndTime(activity as Context,"1")
            }else{
                // Non-zero mode shows the banner and the switcher arrow and hides the ranking
                // block.
                zixi_arrow_change.visibility=View.VISIBLE
                //首先获取学习城市使用,并且设置城市教室使用
                zixi_arrow_change.setOnClickListener {
                    initShowDialog()
                }
                headView.ll_banner.visibility=View.VISIBLE
                headView.zixi_paihang.visibility=View.GONE
                // The code does not order these three requests. The fixed ids in the last two
                // calls give a classroom list and a room before any location pick, and
                // getAllAreaRoomSucc later requests the first area's classrooms again.
                presenter.getAllAreaRoom(activity as Context)
                presenter.getZiXIclassroomsByArea(activity as Context,"124166181")
                presenter.getRoomInfo(activity as Context,"119684231")
            }
        }
    }

    // Splits the comma-separated roomPic into imageUrls; for example "a.jpg,b.jpg" gives two
    // banner pages.
    fun startBanner(roomPic:String){
        var pics=roomPic.split(",")
        //只显示当前教室的图片
        imageUrls.clear()
        for (i in 0..pics.size-1){
            imageUrls.add(pics[i])
        }
        //设置图片加载器
        headView.banner.setBannerStyle(BannerConfig.NOT_INDICATOR)
                .setImageLoader(GlideImageLoader())
                .setImages(imageUrls)
                .setDelayTime(2500)
                .start()
        // The listener reads the imageUrls field at tap time, so it sends the list from the latest
        // startBanner call along with the tapped index.
        headView.banner.setOnBannerListener { position ->


            val intentpic = Intent(getActivity(), ImageNetWorkZoomBigActivity::class.java)
            intentpic.putStringArrayListExtra("picUrlsList",imageUrls)
            intentpic.putExtra("position",position)
            startActivity(intentpic)
        }
    }

    // The room name goes to the fragment layout's roomName and the rest to the header; counts get
    // a "人" suffix, e.g. 30 becomes "30人". A null detail changes nothing.
    fun getRoomInfoSucc(roomDetail: RoomDetail?) {
        roomDetail?.let{
            roomName.setText(it.room.roomName)
            headView.address.setText(it.room.address)
            headView.phone.setText(it.room.phone)
            headView.roomAllNumber.setText(it.room.roomAllNumber.toString()+"人")
            headView.roomNumber.setText(it.room.roomNumber.toString()+"人")
            // The banner starts only in non-zero mode, where it is visible; this needs arguments
            // to be set.
            if (arguments!!.getInt(STATUS_EXAMINE)!=0){
                startBanner(it.room.roomPic)
            }
            // When users is present it replaces all adapter rows; when it is null the old rows
            // stay.
            it.users?.let {
                adapter.setNewData(it)
            }
        }
    }

    // studyTime is cut to whole units of 60 by integer division, e.g. 150 shows "2 小时". The
    // seniority strings keep only the text before the first dot, e.g. "87.5" shows "87%".
    fun queryStudyDayAndTimeSucc(studyPaiHang: StudyPaiHang?) {

        studyPaiHang?.let {
            headView.studyDay.setText(it.studyDay.toString()+" 天")
            headView.studyDaySeniority.setText(it.studyDaySeniority.split(".")[0]+"%")
            headView.studyTime.setText((it.studyTime.toInt()/60).toString()+" 小时")
            headView.studyTimeSeniority.setText(it.studyTimeSeniority.split(".")[0]+"%")
        }

    }

    // Builds a new switcher dialog on every tap of zixi_arrow_change, replacing showRoomDialog,
    // and presets its four fields. Each field opens the picker for its level of the chain. Confirm
    // requests the room and closes the dialog; cancel only closes it.
    fun initShowDialog(){
        showRoomDialog = AlertDialog.Builder(activity as Context).create()
        DialogUtils.creatCenterDialog(activity as Context, showRoomDialog!!, R.layout.dialog_zixi_change)

        showRoomDialog?.findViewById<TextView>(R.id.province)?.let {
            it.setText(showprovince)
        }
        showRoomDialog?.findViewById<TextView>(R.id.province)?.let {
            it.setOnClickListener { provinceDialog() }
        }
        showRoomDialog?.findViewById<TextView>(R.id.city)?.let {
            it.setText(showcity)
        }
        showRoomDialog?.findViewById<TextView>(R.id.city)?.let {
            it.setOnClickListener{cityDialog()}
        }
        showRoomDialog?.findViewById<TextView>(R.id.area)?.let {
            it.setText(showarea)
        }
        showRoomDialog?.findViewById<TextView>(R.id.area)?.let {
            it.setOnClickListener {areaDialog()  }
        }
        showRoomDialog?.findViewById<TextView>(R.id.storename)?.let {
            it.setText(ClassRoomname)
        }
        showRoomDialog?.findViewById<TextView>(R.id.storename)?.let {
            it.setOnClickListener { roomDialog()  }
        }
        showRoomDialog?.findViewById<TextView>(R.id.sure)?.let {
            it.setOnClickListener {
                // Only the room id is sent; the location picks just narrow the classroom list that
                // roomDialog offers.
                presenter.getRoomInfo(activity as Context,ClassRoomId.toString())
                showRoomDialog?.let{
                    showRoomDialog!!.dismiss()
                }
            }
        }
        showRoomDialog?.findViewById<TextView>(R.id.cancel)?.let {
            it.setOnClickListener { showRoomDialog?.let{
                showRoomDialog!!.dismiss()
            } }
        }
    }

    // Opens only when provincelist has entries. Confirming stores the index and shows the name,
    // then resets city and area to the first entries of that province. For example, picking index
    // 2 loads classrooms for provincelist[2].aroomList[0].aroomList[0].
    fun provinceDialog(){
        if (::provincelist.isInitialized && provincelist.size>0){
            var provincestrs= arrayOfNulls<String>(provincelist.size)
            for (i in 0..provincelist.size-1){
                provincestrs[i]=provincelist[i].areaName
            }
            val dialog = AlertDialog.Builder(activity as Context).create()
            DialogUtils.creatBottomDialog(activity as Context,dialog, R.layout.dialog_activity_editinfo_profession)
            //赋值
            dialog.picker.refreshByNewDisplayedValues(provincestrs)


            dialog.upalbumcover_toolbar.setOnClickListener(){
                dialog.dismiss()
            }
            dialog.cancel.setOnClickListener(){
                dialog.dismiss()
            }
            dialog.sure.setOnClickListener(){
                provincePoint=dialog.picker.getValue()
                showRoomDialog?.let{
                    it.findViewById<TextView>(R.id.province)?.let{
                        it.setText(dialog.picker.getContentByCurrValue())

                    }

                }
                //重置城市区域数据

                cityPoint=0
                // areaDialog reads citylist[cityPoint], so this assignment together with cityPoint
                // 0 makes an area pick right after a province pick use the new province's first
                // city.
                citylist=provincelist[provincePoint].aroomList
                showRoomDialog?.let{
                    it.findViewById<TextView>(R.id.city)?.let{
                        it.setText(provincelist[provincePoint].aroomList[0].areaName)

                    }

                }

                areaPoint=0
                arealist= provincelist[provincePoint].aroomList[0].aroomList
                showRoomDialog?.let{
                    it.findViewById<TextView>(R.id.area)?.let{
                        it.setText(provincelist[provincePoint].aroomList[0].aroomList[0].areaName)

                    }

                }
                // Refreshes the classroom list from the first area; getZiXIclassroomsByAreaSucc
                // then moves ClassRoomId to that list's first room.
                presenter.getZiXIclassroomsByArea(activity as Context,provincelist[provincePoint].aroomList[0].aroomList[0].roomParentId)

                dialog.dismiss()
            }


        }
    }
    // Rebuilds citylist from the confirmed province before each showing. Confirming resets the
    // area label to the chosen city's first area and loads its classrooms; arealist is rebuilt
    // when areaDialog opens.
    fun cityDialog() {
        if (!::provincelist.isInitialized) return
        citylist=provincelist[provincePoint].aroomList
        if (citylist.size>0){
            var citystrs= arrayOfNulls<String>(citylist.size)
            for (i in 0..citylist.size-1){
                citystrs[i]=citylist[i].areaName
            }
            val dialog = AlertDialog.Builder(activity as Context).create()
            DialogUtils.creatBottomDialog(activity as Context,dialog, R.layout.dialog_activity_editinfo_profession)
            //赋值

            dialog.picker.refreshByNewDisplayedValues(citystrs)


            dialog.upalbumcover_toolbar.setOnClickListener(){
                dialog.dismiss()
            }
            dialog.cancel.setOnClickListener(){
                dialog.dismiss()
            }

            dialog.sure.setOnClickListener(){
                cityPoint=dialog.picker.getValue()

                showRoomDialog?.findViewById<TextView>(R.id.city)?.let{
                    it.setText(dialog.picker.getContentByCurrValue())

                }
                //重置城市区域数据

                areaPoint=0
                showRoomDialog?.findViewById<TextView>(R.id.area)?.let{
                    it.setText(citylist[cityPoint].aroomList[0].areaName)

                }
                presenter.getZiXIclassroomsByArea(activity as Context,citylist[cityPoint].aroomList[0].roomParentId)

                dialog.dismiss()
            }
        }

    }
    // Areas come from citylist[cityPoint], which is set once provincelist is, because
    // getAllAreaRoomSucc assigns both.
    fun areaDialog(){
        if (!::provincelist.isInitialized) return
        arealist= citylist[cityPoint].aroomList
        if (arealist.size>0){
            var areastrs= arrayOfNulls<String>(arealist.size)
            for (i in 0..arealist.size-1){
                areastrs[i]=arealist[i].areaName
            }
            val dialog = AlertDialog.Builder(activity as Context).create()
            DialogUtils.creatBottomDialog(activity as Context,dialog, R.layout.dialog_activity_editinfo_profession)
            //赋值

            dialog.picker.refreshByNewDisplayedValues(areastrs)


            dialog.upalbumcover_toolbar.setOnClickListener(){
                dialog.dismiss()
            }
            dialog.cancel.setOnClickListener(){
                dialog.dismiss()
            }
            dialog.sure.setOnClickListener(){
                areaPoint=dialog.picker.getValue()
                showRoomDialog?.findViewById<TextView>(R.id.area)?.let{
                    it.setText(dialog.picker.getContentByCurrValue())

                }
                //重置城市教室列表内容
                presenter.getZiXIclassroomsByArea(activity as Context,arealist[areaPoint].roomParentId)

                dialog.dismiss()
            }
        }
    }
    // There is no size check here, so an empty Roomlist opens an empty picker. Nothing opens until
    // getZiXIclassroomsByAreaSucc has set Roomlist.
    fun roomDialog(){
        if (!::Roomlist.isInitialized) return
        var roomstrs= arrayOfNulls<String>(Roomlist.size)
        for (i in 0..Roomlist.size-1){
            roomstrs[i]=Roomlist[i].name
        }
        val dialog = AlertDialog.Builder(activity as Context).create()
        DialogUtils.creatBottomDialog(activity as Context,dialog, R.layout.dialog_activity_editinfo_profession)
        //赋值

        dialog.picker.refreshByNewDisplayedValues(roomstrs)


        dialog.upalbumcover_toolbar.setOnClickListener(){
            dialog.dismiss()
        }
        dialog.cancel.setOnClickListener(){
            dialog.dismiss()
        }
        // Sets ClassRoomId and ClassRoomname but sends no request; the room loads only when the
        // switcher's confirm is tapped.
        dialog.sure.setOnClickListener(){
            val roomPoint=dialog.picker.getValue()
            ClassRoomId=Roomlist[roomPoint].id
            ClassRoomname=Roomlist[roomPoint].name
            showRoomDialog?.findViewById<TextView>(R.id.storename)?.let{
                it.setText(dialog.picker.getContentByCurrValue())

            }
            dialog.dismiss()
        }
    }

    // Ignores null or empty results. Otherwise the first province, its first city and that city's
    // first area become the defaults, shown in the switcher if it exists, and that area's
    // classrooms are requested.
    fun getAllAreaRoomSucc(areaRoomlist:List<AreaRoom>?){
        if (areaRoomlist!=null&&areaRoomlist.size>0){
            provincelist=areaRoomlist
            citylist=provincelist[0].aroomList
            arealist=provincelist[0].aroomList[0].aroomList
            showprovince=provincelist[0].areaName
            showcity=citylist[0].areaName
            showarea=arealist[0].areaName
            showRoomDialog?.let{
                showRoomDialog?.let{
                    it.findViewById<TextView>(R.id.province)?.let{
                        it.setText(showprovince)
                    }
                }
                showRoomDialog?.let{
                    it.findViewById<TextView>(R.id.city)?.let{
                        it.setText(showcity)
                    }
                }
                showRoomDialog?.let{
                    it.findViewById<TextView>(R.id.area)?.let{
                        it.setText(showarea)
                    }
                }
            }
            presenter.getZiXIclassroomsByArea(activity as Context,areaRoomlist[0].aroomList[0].aroomList[0].roomParentId)
        }
    }

    // Null or empty results keep the previous Roomlist, name and id. Otherwise the first classroom
    // becomes the current choice; for example, a list [A with id 5, B with id 9] makes ClassRoomId
    // 5.
    fun getZiXIclassroomsByAreaSucc(ClassRoomlist:List<ClassRoom>?){
        if (ClassRoomlist!=null&&ClassRoomlist.size>0){
            Roomlist=ClassRoomlist
            ClassRoomname=ClassRoomlist[0].name
            showRoomDialog?.let{
                showRoomDialog?.let{
                    it.findViewById<TextView>(R.id.storename)?.let{
                        it.setText(ClassRoomname)
                    }
                }

            }
            ClassRoomId=ClassRoomlist[0].id
        }
    }


    companion object {
        val STATUS_EXAMINE = "statusExamine"

        /**
         * The mode value goes into the arguments Bundle, which onViewCreated and getRoomInfoSucc
         * read back under STATUS_EXAMINE.
         */
        fun newInstance(statusExamine: Int): MainZiXiFragment {
            val args = Bundle()
            val fragment = MainZiXiFragment()
            args.putInt(STATUS_EXAMINE, statusExamine)
            fragment.arguments = args

            return fragment
        }
    }
    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause, so Umeng's "MainScreen" page timing spans the time the
        // fragment is resumed.
        MobclickAgent.onPageStart("MainScreen")
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("MainScreen")
    }
}
