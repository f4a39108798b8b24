/*
 * Innermost level, where aroomList is untyped Any and roomParentId is a String.
 */
package com.github.elleria.zixuetang.entity

data class AroomX(
    val areaName: String,
    val areaType: Int,
    val aroomList: Any,
    val id: Int,
    val parentId: Int,
    val roomParentId: String
)
