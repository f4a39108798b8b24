/*
 * Holds one user's profile, card and task data with an integer examine status and its time, as an
 * immutable data class.
 */
package com.github.elleria.zixuetang.entity

/**
 * Fields typed Any accept any non-null value, so their shape is not checked at compile time.
 */
data class StatusExamine(
    val avatar: String,
    val birthday: Any,
    val card: Any,
    val cardCount: Any,
    val cardDays: Any,
    val cardType: Any,
    val createTime: String,
    val dayCount: Any,
    val dingtalkUserId: Any,
    val email: Any,
    val enter: Any,
    val examineTime: String,
    val grade: String,
    val id: Int,
    val name: String,
    val phone: String,
    val roomNo: Any,
    val sex: String,
    val statusExamine: Int,
    val task: Any,
    val taskPic: Any,
    val username: String
)
