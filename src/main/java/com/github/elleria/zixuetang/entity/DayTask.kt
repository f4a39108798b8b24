/*
 * Immutable per-day record that pairs a date string and day number with two booleans.
 */
package com.github.elleria.zixuetang.entity

data class DayTask(val dateTime: String, val day: Int, val enter: Boolean, val task: Boolean)
