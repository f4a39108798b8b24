/*
 * Rx predicate that lets a response pass only when its code is 0. Code 23003 looks up a
 * no-argument method named logout on a class named by a string, invokes it with the context as
 * receiver, and starts an activity also found by class name. Any other code calls showError on the
 * context, which must be a BaseActivity. Both of those paths return false.
 */
package com.brasaza.retrofit.functions

import android.content.Context
import android.content.Intent
import com.brasaza.base.BaseActivity
import com.brasaza.response.BaseRes
import io.reactivex.functions.Predicate

/**
 * 判断返回的code
 */
class BaseFilter<R : BaseRes<*>>(private val context: Context) : Predicate<R> {
    override fun test(r: R): Boolean {
        when (r.code) {
            0 -> {
                return true
            }
            23003 -> {
                // 通过反射调用宿主应用的登出并跳转登录页
                Class.forName("com.anniu.jinjianbao.utils.UserUtil").getMethod("logout").invoke(this.context)
                // Class.forName throws ClassNotFoundException if the named class is not in the
                // running app.
                this.context.startActivity(Intent(this.context, Class.forName("com.anniu.jinjianbao.view.activity.LoginActivity")))
            }
            else -> {
                (context as BaseActivity<*>).showError()
            }
        }
        return false
    }
}
