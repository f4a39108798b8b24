/*
 * Persists the login token and completion status in shared preferences under the keys "token" and
 * "status" via RxSPTool. Save and clean calls each write or remove both keys together.
 */
package com.github.elleria.zixuetang.utils

import android.content.Context

import com.github.elleria.zixuetang.entity.LoginBean
import com.vondear.rxtool.RxSPTool

object UserUtil {
    fun saveUserInfo(context: Context, userInfo: LoginBean) {
        saveToken(context, userInfo.access_token)
        saveUserStatus(context, userInfo.isCompleted)
    }

    /**
     * Counterpart of saveUserInfo, removing the same two keys.
     */
    fun cleanUserInfo(context: Context) {
        cleanToken(context)
        cleanStatus(context)
    }

    fun saveToken(context: Context, token: String) {
        RxSPTool.putString(context, "token", token)
    }

    fun cleanToken(context: Context) {
        RxSPTool.remove(context, "token")
    }

    fun saveUserStatus(context: Context, status: Int) {
        RxSPTool.putInt(context, "status", status)
    }

    fun cleanStatus(context: Context) {
        RxSPTool.remove(context, "status")
    }
}
