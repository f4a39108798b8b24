/*
 * Holds one book record; praise and reading are integer counts, and times are strings.
 */
package com.github.elleria.zixuetang.entity

data class Book(
    val bookName: String,
    val cover: String,
    val createTime: String,
    val id: String,
    val praise: Int,
    val reading: Int,
    val synopsis: String,
    val updateTime: String
)
