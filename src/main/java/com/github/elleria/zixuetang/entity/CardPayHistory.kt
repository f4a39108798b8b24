/*
 * Immutable data class whose equality and hashCode use all thirteen properties.
 */
package com.github.elleria.zixuetang.entity

/**
 * createTime, orderEndTime and teacherId are typed Any and accept any non-null value.
 */
data class CardPayHistory (
    val cardType: Int,
    val createTime: Any,
    val id: Long,
    val money: String,
    val orderEndTime: Any,
    val orderNo: String,
    val orderPayType: Int,
    val orderStartTime: String,
    val orderStatus: Int,
    val payCount: Int,
    val teacherId: Any,
    val updateTime: String,
    val userId: Int,
)
