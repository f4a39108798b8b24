/*
 * Immutable book entry; both timestamps are typed Any, so any non-null value fits.
 */
package com.github.elleria.zixuetang.entity

data class BookDetail(
    val bookName: String,
    val booklistId: Int,
    val cover: String,
    val createTime: Any,
    val id: String,
    val num: String,
    val synopsis: String,
    val updateTime: Any,
)
