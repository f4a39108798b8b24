/*
 * Study-record screen showing streak days, day count, study time, a task-completion ring and a
 * percentage, for either the week or the month. stsType holds the chosen period ("1" for the week
 * tab, "2" for the month tab); initView and each tab click send the presenter both queries,
 * queryStudyRecord and queryStudyDayAndTime, with that type. The two ...Succ methods fill the
 * views from the results, and a null result leaves the views as they were.
 */
package com.github.elleria.zixuetang.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.common.utilcode.utils.UIHelper
import com.github.elleria.zixuetang.entity.StudyPaiHang
import com.github.elleria.zixuetang.entity.StudyRecord
import com.github.elleria.zixuetang.presenter.StudyHistoryPresenter
import com.gyf.barlibrary.ImmersionBar
import com.brasaza.base.BaseActivity
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.widget.RoundProgressBar
import com.umeng.analytics.MobclickAgent

/**
 * 学习记录
 */
@RequiresPresenter(StudyHistoryPresenter::class)
class StudyHistoryActivity : BaseActivity<StudyHistoryPresenter>() {
    lateinit var phone : String
    /**
     * Starts at "1", matching the week tab, which the first queries in initView use.
     */
    var stsType = "1"
    override fun getResId(): Int {
        return R.layout.activity_studyhistory
    }

    override fun setTitle(): String {
        return ""
    }

    override fun initView() {
        showContentView()
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).init()
        // The ring width and text size are converted from 8 dp and 24 dp to pixels so they scale
        // with screen density.
        findViewById<RoundProgressBar>(R.id.zuoye_progress).roundWidth = UIHelper.dip2px(this,8f)
        findViewById<RoundProgressBar>(R.id.zuoye_progress).textSize = UIHelper.dip2px(this,24f)
        presenter.queryStudyRecord(this,stsType)
        presenter.queryStudyDayAndTime(this,stsType)
    }

    fun queryStudyRecordSucc(studyRecord : StudyRecord?){
        if(studyRecord!=null){
            findViewById<TextView>(R.id.exDay).text = studyRecord.exDay.toString()
            findViewById<TextView>(R.id.dayCount).text = studyRecord.dayCount.toString()
            // studyTime is an Int read as minutes and split by integer division; for example, 135
            // gives 2 hours and 15 minutes.
            val studyhour = studyRecord.studyTime / 60
            val studymin = studyRecord.studyTime - studyhour * 60
            // With under 60 minutes, say 45, the hour is 0, so the hour number and its label are
            // hidden and only "45" shows in the minute view.
            if(studyhour!=0) {
                findViewById<TextView>(R.id.studyhour).visibility = View.VISIBLE
                findViewById<TextView>(R.id.studyhour_tip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.studyhour).text = studyhour.toString()
            }else{
                findViewById<TextView>(R.id.studyhour).visibility = View.GONE
                findViewById<TextView>(R.id.studyhour_tip).visibility = View.GONE
            }
            findViewById<TextView>(R.id.studymin).text = studymin.toString()
            // The ring's progress is set straight from taskCompletePercent.
            findViewById<RoundProgressBar>(R.id.zuoye_progress).progress = studyRecord.taskCompletePercent
        }
    }

    fun queryStudyDayAndTimeSucc(studyPaiHang : StudyPaiHang?){
        if(studyPaiHang!=null){
            // Keeps only the part before the first dot and appends "%"; for example, "85.72" shows
            // "85%", and a value with no dot is shown whole.
            findViewById<TextView>(R.id.taskCompletePercent).text = studyPaiHang.studyTimeSeniority.split(".")[0]+"%"
        }
    }

    override fun initData() {

    }

    override fun setClick() {
        findViewById<ImageView>(R.id.ic_back_white).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<TextView>(R.id.pro_week).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                    // The selected tab gets the theme-colour background with white text, and the
                    // other tab reverts to a white background with grey text; the month handler
                    // mirrors this.
                    findViewById<TextView>(R.id.pro_week).setBackgroundResource(R.drawable.shape_color_themecolor)
                    findViewById<TextView>(R.id.pro_week).setTextColor(Color.parseColor("#ffffff"))
                    findViewById<TextView>(R.id.pro_month).setTextColor(Color.parseColor("#666666"))
                    findViewById<TextView>(R.id.pro_month).setBackgroundResource(R.drawable.shape_color_white)
                stsType = "1"
                // Both queries go out again with the new type; the old figures stay on screen
                // until the new results arrive.
                presenter.queryStudyRecord(this@StudyHistoryActivity,stsType)
                presenter.queryStudyDayAndTime(this@StudyHistoryActivity,stsType)
            }
        })

        findViewById<TextView>(R.id.pro_month).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<TextView>(R.id.pro_month).setBackgroundResource(R.drawable.shape_color_themecolor)
                findViewById<TextView>(R.id.pro_month).setTextColor(Color.parseColor("#ffffff"))
                findViewById<TextView>(R.id.pro_week).setTextColor(Color.parseColor("#666666"))
                findViewById<TextView>(R.id.pro_week).setBackgroundResource(R.drawable.shape_color_white)
                stsType = "2"
                presenter.queryStudyRecord(this@StudyHistoryActivity,stsType)
                presenter.queryStudyDayAndTime(this@StudyHistoryActivity,stsType)
            }
        })
    }

    override fun onRefresh() {

    }

    override fun hideToolBar(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(this::class.java.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(this::class.java.simpleName)
        MobclickAgent.onPause(this)
    }
}
