/*
 * Shows a study calendar home screen. The fragment wires the calendar view's select, year and
 * year-view callbacks, and asks MainHomePresenter for a month's study records and for one day's
 * study detail. It renders the results when the presenter calls back queryStudyMonthRecordSucc and
 * getTodayStudyDetailSucc. Dates go to the presenter as unpadded Int strings: year and month
 * separately for month records, and "year-month-day" such as "2024-3-5" for a day. lastMonth and
 * lastYear hold the previous selection, so marks are refetched only on a month or year change, and
 * an EventBus CalendarUpdate event forces a refetch.
 */
package com.github.elleria.zixuetang.Fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.activity.ImageNetWorkZoomBigActivity
import com.github.elleria.zixuetang.activity.StudyHistoryActivity
import com.github.elleria.zixuetang.common.utilcode.utillib.glide.ImgLoader
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.DayTask
import com.github.elleria.zixuetang.entity.TodayStudyDetail
import com.github.elleria.zixuetang.event.CalendarUpdate
import com.github.elleria.zixuetang.presenter.MainHomePresenter
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.brasaza.base.BaseFragment
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(MainHomePresenter::class)
class MainHomeFragment : BaseFragment<MainHomePresenter>(), CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onAttach(activity as Context)
    }

    override fun setContentView(): Int = R.layout.fragment_main_home

    override fun initView(view: View) {}

    override fun onRefresh() { }

    override fun loadData() { }

    override fun setClick() { }

    /**
     * lastMonth and lastYear start at 0, which no real month or year matches, so the first
     * onCalendarSelect always fetches marks. CalendarUpdate also reads lastMonth 0 as meaning no
     * date has been selected yet.
     */
    private var lastMonth:Int=0
    private var lastYear:Int=0
    /**
     * Year shown in the header and handed to the year picker, taken from curYear at creation and
     * then from each selected date.
     */
    private var mYear: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A first tap on a collapsed calendar only expands it. A tap on an already expanded
        // calendar opens the year picker at mYear and shows the top_year label.
        requireView().findViewById<TextView>(R.id.tv_month_day).setOnClickListener {
            if (!requireView().findViewById<CalendarLayout>(R.id.calendarLayout).isExpand) {
                requireView().findViewById<CalendarLayout>(R.id.calendarLayout).expand()
                return@setOnClickListener
            }
            requireView().findViewById<CalendarView>(R.id.calendarView).showYearSelectLayout(mYear)
            requireView().findViewById<TextView>(R.id.top_year).visibility=View.VISIBLE
            requireView().findViewById<TextView>(R.id.top_year).text = mYear.toString()
        }
        requireView().findViewById<TextView>(R.id.tv_current_day).setOnClickListener {
            requireView().findViewById<CalendarView>(R.id.calendarView).scrollToCurrent()
            // Jumps back to today and loads today's detail, with the date built from curYear,
            // curMonth and curDay, for example "2024-3-5".
            presenter.getTodayStudyDetail(activity as Context,requireView().findViewById<CalendarView>(R.id.calendarView).curYear.toString()+"-"+requireView().findViewById<CalendarView>(R.id.calendarView).curMonth.toString()+"-"+requireView().findViewById<CalendarView>(R.id.calendarView).curDay.toString())
        }
        requireView().findViewById<CalendarView>(R.id.calendarView).setOnYearChangeListener(this)
        // When the flag is true the week bar returns and top_year hides. When it is false the bar
        // hides and top_year shows, so only one of the two is visible at a time.
        requireView().findViewById<CalendarView>(R.id.calendarView).setOnYearViewChangeListener {
            if (it){
                requireView().findViewById<LinearLayout>(R.id.calendarView_bar).visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.top_year).visibility=View.GONE
            }else{
                requireView().findViewById<LinearLayout>(R.id.calendarView_bar).visibility=View.GONE
                requireView().findViewById<TextView>(R.id.top_year).visibility=View.VISIBLE
            }
        }
        requireView().findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(this)
        // Initial state: the header shows year and month as "2024.3", then marks for the current
        // month and today's detail are requested.
        mYear = requireView().findViewById<CalendarView>(R.id.calendarView).curYear
        requireView().findViewById<TextView>(R.id.tv_month_day).text = "$mYear" + "." + requireView().findViewById<CalendarView>(R.id.calendarView).curMonth.toString()
        presenter.queryStudyMonthRecord(activity as Context,mYear.toString(),requireView().findViewById<CalendarView>(R.id.calendarView).curMonth.toString())
        presenter.getTodayStudyDetail(activity as Context,mYear.toString()+"-"+requireView().findViewById<CalendarView>(R.id.calendarView).curMonth.toString()+"-"+requireView().findViewById<CalendarView>(R.id.calendarView).curDay.toString())
        requireView().findViewById<LinearLayout>(R.id.main_home_history).setOnClickListener {
            startActivity(Intent(activity,StudyHistoryActivity::class.java))
        }
    }

    /**
     * Builds a Calendar carrying only the date, scheme colour and scheme text.
     * queryStudyMonthRecordSucc uses it both as the map value and, through toString, as its key.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.schemeColor = color
        calendar.scheme = text
        return calendar
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    @SuppressLint("SetTextI18n")
    override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
        mYear = calendar.year
        requireView().findViewById<TextView>(R.id.tv_month_day).text = calendar.year.toString() + "." + calendar.month.toString()
        // Month marks are fetched only when the selected month or year differs from the previous
        // selection. Moving between days of the same month reuses the marks already set.
        if (calendar.month!=lastMonth || calendar.year!=lastYear){
            presenter.queryStudyMonthRecord(activity!!,mYear.toString(),calendar.month.toString())
        }
        // Only a selection made by a click loads that day's detail. Other selections update only
        // the header and, when the month changed, the marks.
        if (isClick){
            presenter.getTodayStudyDetail(activity!!,mYear.toString()+"-"+calendar.month.toString()+"-"+calendar.day.toString())
        }
        // Stored after the comparison above so that it always checks against the previous
        // selection, not the current one.
        lastMonth=calendar.month
        lastYear=calendar.year
    }

    override fun onYearChange(year: Int) {
        requireView().findViewById<TextView>(R.id.top_year).text = year.toString()
    }

    /**
     * Turns day records into calendar marks. Each record's dateTime is split on "-" so that parts
     * 0 and 1 give year and month (for example "2024-3" gives 2024 and 3), and the day comes from
     * the day field. Entered days with task true get the yellow mark, and entered days with task
     * false get the red mark. Days not entered get no mark. A null list leaves the calendar
     * untouched, and a non-numeric part throws NumberFormatException.
     */
    fun queryStudyMonthRecordSucc(list:List<DayTask>?){
        if (list!=null){
            val map: MutableMap<String, Calendar> = HashMap()
            var time:List<String>
            for (value in list){
                time=value.dateTime.split("-")
                if(value.enter){
                    if (value.task) {
                        // Keys come from the Calendar's toString, so two records for the same date
                        // collapse into one entry and the later record wins.
                        map[getSchemeCalendar(time[0].toInt(), time[1].toInt(), value.day, Color.parseColor("#FFD800"), "黄").toString()] = getSchemeCalendar(time[0].toInt(), time[1].toInt(), value.day, Color.parseColor("#FFD800"), "黄")
                    }else{
                        map[getSchemeCalendar(time[0].toInt(), time[1].toInt(), value.day, Color.parseColor("#EB3636"), "红").toString()] = getSchemeCalendar(time[0].toInt(), time[1].toInt(), value.day, Color.parseColor("#EB3636"), "红")
                    }
                }
            }
            requireView().findViewById<CalendarView>(R.id.calendarView).setSchemeDate(map)
        }
    }

    /**
     * Fills the day panel. A null detail changes nothing. When enter is false, the study and
     * homework sections hide and the empty-state layout shows instead.
     */
    fun getTodayStudyDetailSucc(todayStudyDetail: TodayStudyDetail?){
        if (todayStudyDetail!=null){
            if (todayStudyDetail.enter){
                requireView().findViewById<LinearLayout>(R.id.ll_study).visibility=View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_zuoye).visibility=View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.main_home_enter_null).visibility=View.GONE
                // Splits total minutes into hours and remainder. 135 gives hour 2 and min 15,
                // while 45 gives hour 0, which hides the hour number and its tip and leaves only
                // "45".
                val hour=todayStudyDetail.currentDayStudyTime/60
                val min=(todayStudyDetail.currentDayStudyTime-hour*60)
                if (hour!=0){
                    requireView().findViewById<TextView>(R.id.main_home_studyhour).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.main_home_studyhour_tip).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.main_home_studyhour).text="$hour"
                }else{
                    requireView().findViewById<TextView>(R.id.main_home_studyhour).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.main_home_studyhour_tip).visibility=View.GONE
                }
                requireView().findViewById<TextView>(R.id.main_home_studymin).text="$min"
                // The task flag chooses the check icon plus dark completed text, or no icon plus
                // red unfinished text.
                if (todayStudyDetail.task){
                    requireView().findViewById<ImageView>(R.id.main_home_select_ic).visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.main_home_select_tx).text="已完成"
                    requireView().findViewById<TextView>(R.id.main_home_select_tx).setTextColor(Color.parseColor("#333333"))
                }else{
                    requireView().findViewById<ImageView>(R.id.main_home_select_ic).visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.main_home_select_tx).text="未完成"
                    requireView().findViewById<TextView>(R.id.main_home_select_tx).setTextColor(Color.parseColor("#EB3636"))
                }
                // With a picture URL, the empty homework layout hides and the image loads through
                // ImgLoader. A tap opens the zoom activity with a one-item URL list under the
                // "picUrlsList" extra.
                if (!StringUtils.isEmpty(todayStudyDetail.taskPic)){
                    requireView().findViewById<LinearLayout>(R.id.main_home_zuoye_null).visibility=View.GONE
                    requireView().findViewById<ImageView>(R.id.main_home_zuoye_pic).visibility=View.VISIBLE
                    ImgLoader.loadAnimalAvatar(activity,todayStudyDetail.taskPic,requireView().findViewById<ImageView>(R.id.main_home_zuoye_pic))
                    requireView().findViewById<ImageView>(R.id.main_home_zuoye_pic).setOnClickListener {
                        // Built as an ArrayList so the cast required by putStringArrayListExtra
                        // succeeds.
                        val list :MutableList<String>  = ArrayList()
                        list.add(todayStudyDetail.taskPic)
                        startActivity(
                            Intent(activity, ImageNetWorkZoomBigActivity::class.java)
                                .putStringArrayListExtra("picUrlsList", list as ArrayList<String>)
                        )
                    }
                }else{
                    // Without a picture, the empty homework layout shows and the image view hides.
                    requireView().findViewById<LinearLayout>(R.id.main_home_zuoye_null).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.main_home_zuoye_pic).visibility=View.GONE
                }
            }else{
                requireView().findViewById<LinearLayout>(R.id.ll_study).visibility=View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_zuoye).visibility=View.GONE
                requireView().findViewById<LinearLayout>(R.id.main_home_enter_null).visibility=View.VISIBLE
            }
        }
    }

    /**
     * Delivered on the main thread because it touches views. It refetches marks for the selected
     * month, or for the calendar's curMonth before any selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CalendarUpdate(calendarUpdate: CalendarUpdate) {
        presenter.queryStudyMonthRecord(activity as Context,mYear.toString(),(if (lastMonth!=0) lastMonth else requireView().findViewById<CalendarView>(R.id.calendarView).curMonth).toString())
    }

    /**
     * onPageStart here and onPageEnd in onPause use the same "MainScreen" name, so each visible
     * stretch of the page is recorded as one paired start and end.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("MainScreen") //统计页面("MainScreen"为页面名称)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("MainScreen")
    }
}
