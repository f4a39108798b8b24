/*
 * Immutable pair of title and content strings, used as elements of ParentCircleDetail's
 * parentalView list.
 */
package com.github.elleria.zixuetang.entity

data class ParentalView(
    val content: String,
    val title: String
)
