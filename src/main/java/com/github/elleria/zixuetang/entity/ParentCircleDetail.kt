/*
 * Immutable record pairing an item's text fields with a list of ParentalView entries; isPraise and
 * isCollect are held as Int, not Boolean.
 */
package com.github.elleria.zixuetang.entity

data class ParentCircleDetail(
    val content: String,
    val cover: String,
    val createDate: String,
    val isPraise: Int,
    val parentalView: List<ParentalView>,
    val praise: Int,
    val title: String,
    val isCollect: Int,
    val topic: String
)
