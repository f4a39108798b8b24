/*
 * Holds one article record; its cover, url and timestamps are strings.
 */
package com.github.elleria.zixuetang.entity

data class Article(
    val cover: String,
    val createTime: String,
    val id: String,
    val status: Int,
    val updateTime: String,
    val url: String
)
