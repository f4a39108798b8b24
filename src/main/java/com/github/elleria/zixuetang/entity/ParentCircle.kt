/*
 * Immutable record for one item, holding text fields, dates and times kept as strings, and Int
 * praise and reading values.
 */
package com.github.elleria.zixuetang.entity

data class ParentCircle(
    val content: String,
    val cover: String,
    val createDate: String,
    val createTime: String,
    val id: String,
    val praise: Int,
    val reading: Int,
    val title: String,
    val topic: String,
    val updateTime: String
)
