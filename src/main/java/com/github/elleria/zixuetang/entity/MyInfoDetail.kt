package com.github.elleria.zixuetang.entity

import java.io.Serializable

/**
 * 用户主页，个人信息，实体类
 */
data class MyInfoDetail(
    val avatar: String,
    val birthday: Any,
    val card: Any,
    val cardCount: Any,
    val cardDays: Any,
    val cardType: Any,
    val createTime: String,
    val dayCount: Int,
    val dingtalkUserId: Any,
    val email: Any,
    val enter: Any,
    val examineTime: Any,
    val grade: String,
    val id: Int,
    val name: String,
    val phone: String,
    val roomNo: Any,
    val roomName: String,
    val sex: String,
    val statusExamine: Int,
    val task: Any,
    val taskPic: Any,
    var tableNo: Int = 0,
    val parentname: String,
    val username: String
) : Serializable
