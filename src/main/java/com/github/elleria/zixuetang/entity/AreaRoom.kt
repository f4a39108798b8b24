/*
 * Holds one area record and its nested Aroom entries in aroomList.
 */
package com.github.elleria.zixuetang.entity

data class AreaRoom(
    val areaName: String,
    val areaType: Int,
    val aroomList: List<Aroom>,
    val id: Int,
    val parentId: Int,
    val roomParentId: Any
)
