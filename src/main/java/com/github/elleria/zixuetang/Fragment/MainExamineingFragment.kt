/*
 * Page that reuses the fragment_main_examine layout but, once its view exists, hides the
 * ll_examine_sumbit panel and shows the ll_examine_ing panel. It loads no data, handles no clicks,
 * and ignores refresh. The presenter is the plain Presenter class named in @RequiresPresenter.
 */
package com.github.elleria.zixuetang.Fragment

import android.os.Bundle
import android.view.View
import com.github.elleria.zixuetang.R
import com.github.elleria.zixuetang.presenter.Presenter
import com.brasaza.base.BaseFragment
import com.brasaza.nucleus.factory.RequiresPresenter

/**
 * The page for status 3: the application is under review. It shows fragment_main_examine's
 * "under review" panel instead of the form.
 */
@RequiresPresenter(Presenter::class)
class MainExamineingFragment : BaseFragment<Presenter>() {

    override fun setContentView(): Int {
        return R.layout.fragment_main_examine
    }

    override fun initView(view: View) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The visibility is set after super.onViewCreated on every view creation, so a recreated
        // view is switched again.
        view.findViewById<View>(R.id.ll_examine_sumbit).visibility = View.GONE
        view.findViewById<View>(R.id.ll_examine_ing).visibility = View.VISIBLE
    }

    override fun loadData() {
    }

    override fun onRefresh() {
    }

    override fun setClick() {
    }
}
