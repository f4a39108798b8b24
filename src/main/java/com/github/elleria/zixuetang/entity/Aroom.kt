/*
 * Second level of the area nesting; its aroomList holds AroomX entries.
 */
package com.github.elleria.zixuetang.entity

data class Aroom(
    val areaName: String,
    val areaType: Int,
    val aroomList: List<AroomX>,
    val id: Int,
    val parentId: Int,
    val roomParentId: Any
)
