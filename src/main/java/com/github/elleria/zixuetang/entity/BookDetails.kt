/*
 * Pairs a list of BookDetail entries with the integer isCollect value.
 */
package com.github.elleria.zixuetang.entity

data class BookDetails (
    val bookDetails: List<BookDetail>,
    val isCollect: Int,
)
