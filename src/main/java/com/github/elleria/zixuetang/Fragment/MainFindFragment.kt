/*
 * Shows a paged list of ParentCircle items in a RecyclerView, under a header with an article
 * banner and four shortcut images. onViewCreated builds the list, adapter and header, then asks
 * MainFindPresenter for the first page and the articles. The presenter answers through
 * showParentCircleListsucc and showArticleSucc. lastParentCircleId is shared paging state: it is
 * empty on the first load, and loadMoreData later sets it from the adapter. A page of exactly 10
 * items is what keeps load-more going.
 */
package com.github.elleria.zixuetang.Fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.activity.BookListActivity
import com.github.elleria.zixuetang.activity.CompositionListActivity
import com.github.elleria.zixuetang.activity.WebDetailActivity
import com.github.elleria.zixuetang.adapter.FindCircleAdapter
import com.github.elleria.zixuetang.entity.Article
import com.github.elleria.zixuetang.entity.ParentCircle
import com.github.elleria.zixuetang.event.MainToExamine
import com.github.elleria.zixuetang.presenter.MainFindPresenter
import com.brasaza.base.BaseFragment
import com.brasaza.nucleus.factory.RequiresPresenter
import com.brasaza.util.GlideImageLoader
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener

import org.greenrobot.eventbus.EventBus

@RequiresPresenter(MainFindPresenter::class)
class MainFindFragment : BaseFragment<MainFindPresenter>() {
    private lateinit var adapter: FindCircleAdapter
    private lateinit var headView: View
    /**
     * Holds the most recent page received, and the load-more listener reads its size.
     */
    private var lists: List<ParentCircle>? = null
    private lateinit var mArticlelist: List<Article>
    /**
     * The empty string marks the first load, and showParentCircleListsucc branches on it;
     * loadMoreData replaces it with a cursor taken from the adapter.
     */
    private var lastParentCircleId = ""
    /**
     * Cover URLs in the same order as mArticlelist, so a banner index maps straight back to its
     * article.
     */
    private var imageUrls: MutableList<String> = ArrayList()

    companion object {
        val STATUS_EXAMINE: String = "statusExamine"
        // The int is stored under STATUS_EXAMINE; onViewCreated hides the do-home row for 0 and
        // shows it for any other value.
        fun newInstance(statusExamine: Int): MainFindFragment {
            val args = Bundle()
            val fragment = MainFindFragment()
            args.putInt(STATUS_EXAMINE, statusExamine)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onAttach(activity as Context)
    }

    override fun setContentView(): Int = R.layout.fragment_main_find


    override fun initView(view: View) {
    }

    override fun loadData() {
    }

    override fun setClick() {
    }

    override fun onRefresh() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments, the row keeps whatever visibility the layout gives it.
        if (arguments != null) {
            if (arguments!!.getInt(STATUS_EXAMINE) == 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_do_home).visibility = View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_do_home).visibility = View.VISIBLE
            }
        }
        requireView().findViewById<TextView>(R.id.do_home).setOnClickListener {
            // Sends MainToExamine with an empty string to any EventBus subscriber, without leaving
            // this screen itself.
            EventBus.getDefault().post(MainToExamine(""))
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.RvParentCircle)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = FindCircleAdapter()
        adapter.bindToRecyclerView(requireView().findViewById(R.id.RvParentCircle))
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // More is requested only when the last page held exactly 10 items; a page of 7
                // asks for nothing.
                if (lists!!.size == 10) {
                    loadMoreData()
                }
            }
        }, requireView().findViewById(R.id.RvParentCircle))
        // 动画
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN)
        // Inflated with no parent and then added as the adapter header, so the banner exists
        // before showArticleSucc runs.
        headView = LayoutInflater.from(activity).inflate(R.layout.fragment_main_find_header, null)
        headView.findViewById<ImageView>(R.id.home_find_yxzw).setOnClickListener {
            startActivity(Intent(activity, CompositionListActivity::class.java))
        }
        headView.findViewById<ImageView>(R.id.home_find_gksj).setOnClickListener {
            Toast.makeText(activity, "敬请期待！", Toast.LENGTH_SHORT).show()
        }
        headView.findViewById<ImageView>(R.id.home_find_sdtj).setOnClickListener {
            startActivity(Intent(activity, BookListActivity::class.java))
        }
        headView.findViewById<ImageView>(R.id.home_find_swxl).setOnClickListener {
            Toast.makeText(activity, "敬请期待！", Toast.LENGTH_SHORT).show()
        }
        adapter.addHeaderView(headView)
        // lastParentCircleId is still empty here, so the reply is treated as a first load.
        presenter.showParentCircleList(activity as Context, lastParentCircleId)
        presenter.showArticle(activity as Context)
    }

    fun loadMoreData() {
        // Once this is set, the id is no longer empty, so later replies are appended rather than
        // replacing the list.
        lastParentCircleId = adapter.getlastByDirection(false)
        presenter.showParentCircleList(activity as Context, lastParentCircleId)
    }

    fun showParentCircleListsucc(parentCirclelist: List<ParentCircle>?) {
        lists = parentCirclelist!!
        if (lastParentCircleId == "") { //数据第一次加载
            if (parentCirclelist.isEmpty()) { //无小圈
                // A first load with no circles clears the adapter's data.
                adapter.setNewData(null)
            } else {
                adapter.setNewData(parentCirclelist)
                // A short first page, for example 4 items, ends load-more at once, while a page of
                // 10 leaves it open.
                if (parentCirclelist.size < 10) {
                    adapter.loadMoreEnd()
                }
            }
        } else {
            adapter.addData(parentCirclelist)
            // Same end-of-list rule as the first load: a page of 9 or fewer items closes
            // load-more, and a full page lets the next one be asked for.
            if (parentCirclelist.size < 10) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
    }

    fun showArticleSucc(articlelist: List<Article>?) {
        // Kept for the banner click handler, which looks up the URL by position.
        mArticlelist = articlelist!!
        // Cleared first so that a repeated reply does not stack duplicate covers.
        imageUrls.clear()
        for (i in articlelist.indices) {
            imageUrls.add(articlelist[i].cover)
        }
        // 轮播图
        startBanner()
    }

    fun startBanner() {
        headView.findViewById<Banner>(R.id.banner).setIndicatorGravity(BannerConfig.CENTER)
        //设置图片加载器，图片加载器一定要设置，否则会报错
        headView.findViewById<Banner>(R.id.banner).setImageLoader(GlideImageLoader())
        // Index i of imageUrls is the cover of mArticlelist[i].
        headView.findViewById<Banner>(R.id.banner).setImages(imageUrls)
        headView.findViewById<Banner>(R.id.banner).setBannerAnimation(Transformer.DepthPage)
        //设置轮播时间
        headView.findViewById<Banner>(R.id.banner).setDelayTime(3000)
        headView.findViewById<Banner>(R.id.banner).start()
        headView.findViewById<Banner>(R.id.banner).setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                val bundle = Bundle()
                // The position indexes mArticlelist in the same order as imageUrls.
                bundle.putString("URL", mArticlelist[position].url)
                // The same bundle is passed as the intent extras and as the start options;
                // WebDetailActivity reads "URL" from the extras.
                startActivity(Intent(activity, WebDetailActivity::class.java).putExtras(bundle), bundle)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause under the same page name, so each visible stretch is
        // counted once.
        MobclickAgent.onPageStart("MainScreen") // 统计页面
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("MainScreen")
    }

}
