/*
 * Shows a profile screen: the user's info, and a VIP card panel or a plain-member panel.
 * onViewCreated and onResume ask the presenter for the user's info. getMYInfoDetailSucc, given
 * non-null info, fills the views, stores it in Mmyinfodetail and then asks the presenter for card
 * data by the info's id. queryMonthCardDaysSucc picks which panel to show from the card. A
 * VipCardUpdate event repeats the card query only after info has been stored, and the
 * STATUS_EXAMINE argument from newInstance decides whether the buy-card buttons open the shop.
 */
package com.github.elleria.zixuetang.Fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.activity.CardShopActivity
import com.github.elleria.zixuetang.activity.MYCollectActivity
import com.github.elleria.zixuetang.activity.MyCardListActivity
import com.github.elleria.zixuetang.activity.SettingActivity
import com.github.elleria.zixuetang.common.utilcode.utillib.glide.ImgLoader
import com.github.elleria.zixuetang.common.utilcode.utils.StringUtils
import com.github.elleria.zixuetang.entity.MyInfoDetail
import com.github.elleria.zixuetang.entity.VipCard
import com.github.elleria.zixuetang.event.VipCardUpdate
import com.github.elleria.zixuetang.presenter.MainMePresenter
import com.brasaza.base.BaseFragment
import com.brasaza.nucleus.factory.RequiresPresenter
import com.umeng.analytics.MobclickAgent
import com.vondear.rxtool.view.RxToast

import de.hdodenhof.circleimageview.CircleImageView


import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@RequiresPresenter(MainMePresenter::class)
class MainMeFragment : BaseFragment<MainMePresenter>() {
    /**
     * Set only in getMYInfoDetailSucc. Before a successful info load the settings click passes no
     * info and VipCardUpdate asks nothing.
     */
    lateinit var Mmyinfodetail: MyInfoDetail

    /**
     * Every view id looked up below comes from this layout. Each handler looks views up again with
     * findViewById instead of caching them.
     */
    override fun setContentView(): Int {
        return R.layout.fragment_main_me
    }

    override fun initView(view: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onAttach(activity!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The info request is made here and again in onResume, so on first display it is sent
        // twice: onViewCreated runs before onResume.
        presenter.getMYInfoDetail(activity!!)
        view.findViewById<ImageView>(R.id.mainme_set).setOnClickListener {
            // Reading an uninitialized lateinit throws UninitializedPropertyAccessException, so
            // isInitialized is checked first and null is sent in its place.
            startActivity(Intent(activity, SettingActivity::class.java).putExtra("Mmyinfodetail", if (::Mmyinfodetail.isInitialized) Mmyinfodetail else null))
        }

        view.findViewById<ImageView>(R.id.mainme_mycollect).setOnClickListener {
            startActivity(Intent(activity, MYCollectActivity::class.java))
        }
    }

    /**
     * 查询个人信息成功
     */
    fun getMYInfoDetailSucc(myinfodetail: MyInfoDetail?) {
        // A null result changes nothing: views keep their earlier values and no card query
        // follows.
        if (myinfodetail != null) {
            Mmyinfodetail = myinfodetail
            // When avatar is empty, the image view is left as it was. Parent name, student name
            // and phone below work the same way, but sex and grade are always overwritten.
            if (!StringUtils.isEmpty(myinfodetail.avatar)) {
                ImgLoader.loadImage(
                    activity,
                    R.drawable.ic_default_user,
                    view!!.findViewById<CircleImageView>(R.id.useravatar),
                    myinfodetail.avatar
                )
            }

            if (!StringUtils.isEmpty(myinfodetail.parentname)) {
                view!!.findViewById<TextView>(R.id.parentname).text = myinfodetail.parentname
            }

            // The day count is spliced into fixed text. For example, dayCount 12 gives
            // "已经来自学糖12天".
            view!!.findViewById<TextView>(R.id.dayCount).text = "已经来自学糖" + myinfodetail.dayCount + "天"
            if (!StringUtils.isEmpty(myinfodetail.name)) {
                view!!.findViewById<TextView>(R.id.studentname).text = myinfodetail.name
            }
            view!!.findViewById<TextView>(R.id.sex).text = myinfodetail.sex
            view!!.findViewById<TextView>(R.id.grade).text = myinfodetail.grade
            // A tableNo of 0 hides the whole table row. Otherwise "%02d" pads to at least two
            // digits: 7 becomes "07" and 123 stays "123".
            if (myinfodetail.tableNo != 0) {
                view!!.findViewById<TextView>(R.id.tableNo).text =
                    java.lang.String.format("%02d", myinfodetail.tableNo)
                view!!.findViewById<LinearLayout>(R.id.ll_tableNo).visibility = View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.ll_tableNo).visibility = View.GONE
            }
            // The room row is shown only when roomName is non-empty, and its text is updated only
            // then.
            if (!StringUtils.isEmpty(myinfodetail.roomName)) {
                view!!.findViewById<TextView>(R.id.roomName).text = myinfodetail.roomName
                view!!.findViewById<LinearLayout>(R.id.ll_roomName).visibility = View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.ll_roomName).visibility = View.GONE
            }

            Log.i("xjs", "myinfodetail.phone==>" + myinfodetail.phone)
            if (!StringUtils.isEmpty(myinfodetail.phone)) {
                Log.i("xjs", "myinfodetail.phone111111111111111==>")
                view!!.findViewById<TextView>(R.id.peoplephone).text = myinfodetail.phone
            }
            // The card query is made only here and in VipCardUpdate. Both need the stored info's
            // id, so the card panel cannot update before info has loaded.
            presenter.queryMonthCardDays(activity!!, Mmyinfodetail.id.toString())
        }
    }

    override fun loadData() {
    }

    override fun setClick() {
    }

    override fun onResume() {
        super.onResume()
        presenter.getMYInfoDetail(activity!!)
        // Page timing starts under "MainScreen" and is ended under the same name in onPause, so
        // the two calls must keep matching names.
        MobclickAgent.onPageStart("MainScreen") //统计页面
    }

    override fun onRefresh() {
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("MainScreen")
    }

    /**
     * 查询vip状态
     */
    fun queryMonthCardDaysSucc(vipCard: VipCard?) {
        // A null card hides the card panel and shows the plain-member panel with its join button.
        if (vipCard == null) {
            view!!.findViewById<LinearLayout>(R.id.vip_card).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.vip_putong).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.vip_putong_join).setOnClickListener {
                // Without arguments, the button does nothing. Bundle.getInt returns 0 for a
                // missing key, so arguments that lack STATUS_EXAMINE still open the shop.
                if (arguments != null) {
                    if (arguments!!.getInt(STATUS_EXAMINE) == 0) {
                        startActivity(Intent(activity, CardShopActivity::class.java))
                    } else {
                        RxToast.showToast("审核暂未通过，无法使用")
                    }
                }
            }
        } else {
            // Both panels are hidden first, and vip_card is shown again only in a matched branch.
            // A type outside 1–4 leaves both hidden, yet the click listeners below are still
            // attached.
            view!!.findViewById<LinearLayout>(R.id.vip_card).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.vip_putong).visibility = View.GONE
            when (vipCard.type) {
                // Types 1 and 3 show a remaining count. For example, count 5 gives "剩余5次".
                1, 3 -> {
                    view!!.findViewById<RelativeLayout>(R.id.ic_me_vipcardbg)
                        .setBackgroundResource(R.drawable.ic_me_vipcardbg_count)
                    view!!.findViewById<ImageView>(R.id.vip_card_type_iv)
                        .setImageResource(R.drawable.vip_type_cika)
                    view!!.findViewById<TextView>(R.id.vip_card_type_tv).text = "次卡会员"
                    view!!.findViewById<TextView>(R.id.vip_card_count).text =
                        "剩余" + vipCard.count + "次"
                    view!!.findViewById<LinearLayout>(R.id.vip_card).visibility = View.VISIBLE
                }
                // Type 2 shows remaining days. For example, days 30 gives "剩余30天".
                2 -> {
                    view!!.findViewById<RelativeLayout>(R.id.ic_me_vipcardbg)
                        .setBackgroundResource(R.drawable.ic_me_vipcardbg_mouth)
                    view!!.findViewById<ImageView>(R.id.vip_card_type_iv)
                        .setImageResource(R.drawable.vip_type_yueka)
                    view!!.findViewById<TextView>(R.id.vip_card_type_tv).text = "月卡会员"
                    view!!.findViewById<TextView>(R.id.vip_card_count).text =
                        "剩余" + vipCard.days + "天"
                    view!!.findViewById<LinearLayout>(R.id.vip_card).visibility = View.VISIBLE
                }
                4 -> {
                    view!!.findViewById<RelativeLayout>(R.id.ic_me_vipcardbg)
                        .setBackgroundResource(R.drawable.ic_me_vipcardbg_zhunxiang)
                    view!!.findViewById<ImageView>(R.id.vip_card_type_iv)
                        .setImageResource(R.drawable.vip_type_masonry)
                    view!!.findViewById<TextView>(R.id.vip_card_type_tv).text = "尊享会员"
                    // Type 4 shows days when non-zero, else count when non-zero, else "剩余0天". For
                    // example, days 0 and count 3 gives "剩余3次".
                    if (vipCard.days != 0) {
                        view!!.findViewById<TextView>(R.id.vip_card_count).text =
                            "剩余" + vipCard.days + "天"
                    } else if (vipCard.count != 0) {
                        view!!.findViewById<TextView>(R.id.vip_card_count).text =
                            "剩余" + vipCard.count + "次"
                    } else {
                        view!!.findViewById<TextView>(R.id.vip_card_count).text = "剩余0天"
                    }
                    view!!.findViewById<LinearLayout>(R.id.vip_card).visibility = View.VISIBLE
                }
            }
            // Each call replaces the earlier listener, so the card list opens with the card from
            // the most recent query.
            view!!.findViewById<LinearLayout>(R.id.vip_card).setOnClickListener {
                startActivity(Intent(activity, MyCardListActivity::class.java).putExtra("vipCard", vipCard))
            }
            // This repeats the join button's gate: STATUS_EXAMINE 0 opens the shop, any other
            // value shows a toast, and missing arguments do nothing.
            view!!.findViewById<TextView>(R.id.vip_card_do).setOnClickListener {
                //前往购买vip
                if (arguments != null) {
                    if (arguments!!.getInt(STATUS_EXAMINE) == 0) {
                        startActivity(Intent(activity, CardShopActivity::class.java))
                    } else {
                        RxToast.showToast("审核暂未通过，无法使用")
                    }
                }
            }
        }

    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the view and presenter calls
     * here need. Events arrive only while this object is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun VipCardUpdate(vipCardUpdate: VipCardUpdate) {
        // Without stored info there is no id to query by, so the event is dropped.
        if (!::Mmyinfodetail.isInitialized) return
        Log.i("xjs", "VipCardUpdate======>" + Mmyinfodetail.id.toString())
        presenter.queryMonthCardDays(activity!!, Mmyinfodetail.id.toString())
    }

    companion object {
        val STATUS_EXAMINE = "statusExamine"
        /**
         * statusExamine is stored under STATUS_EXAMINE. A value of 0 lets both buy-card buttons
         * open CardShopActivity, and any other value makes them show the not-approved toast.
         */
        fun newInstance(statusExamine: Int): MainMeFragment {
            val args = Bundle()
            val fragment = MainMeFragment()
            args.putInt(STATUS_EXAMINE, statusExamine)
            fragment.arguments = args
            return fragment
        }
    }
}
