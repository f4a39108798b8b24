/*
 * Immutable record of one day's study time, two boolean flags and a picture string.
 */
package com.github.elleria.zixuetang.entity

data class TodayStudyDetail(
    val currentDayStudyTime: Int,
    val enter: Boolean,
    val task: Boolean,
    val taskPic: String
)
