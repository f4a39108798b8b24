/*
 * Immutable card record that implements java.io.Serializable, so Java object streams can write it
 * whole.
 */
package com.github.elleria.zixuetang.entity

import java.io.Serializable

data class VipCard(
    val count: Int,
    val countNo: String,
    val countRecharge: Long,
    val days: Int,
    val monthNo: String,
    val monthRecharge: Long,
    val type: Int
)  : Serializable
