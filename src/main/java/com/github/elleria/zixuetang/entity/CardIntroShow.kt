/*
 * Immutable data class holding two strings, countCardShow and monthCardShow.
 */
package com.github.elleria.zixuetang.entity

data class CardIntroShow (
    val countCardShow: String,
    val monthCardShow: String,
)
