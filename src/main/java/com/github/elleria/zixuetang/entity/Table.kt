/*
 * Immutable pair of two integers, compared by value through data class equality.
 */
package com.github.elleria.zixuetang.entity

data class Table(
    val table: Int,
    val use: Int
)
