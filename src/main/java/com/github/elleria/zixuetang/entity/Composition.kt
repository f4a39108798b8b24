/*
 * Read-only summary of a composition that carries a synopsis and wordCount but no content text.
 */
package com.github.elleria.zixuetang.entity

data class Composition(
    val createTime: String,
    val grade: String,
    val id: Int,
    val synopsis: String,
    val title: String,
    val type: String,
    val wordCount: Int
)
