/*
 * Read-only record that adds content and an integer isCollect to a composition, without synopsis
 * or createTime.
 */
package com.github.elleria.zixuetang.entity

data class CompositionDetail(
    val content: String,
    val grade: String,
    val id: Int,
    val isCollect: Int,
    val title: String,
    val type: String,
    val wordCount: Int
)
