/*
 * Binds to SetAboutActivity but only defers onCreate to the base class and registers no requests.
 */
package com.github.elleria.zixuetang.presenter

import android.os.Bundle
import com.github.elleria.zixuetang.activity.SetAboutActivity
import com.brasaza.base.BasePresenter

class Presenter : BasePresenter<SetAboutActivity>() {
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
    }

}
