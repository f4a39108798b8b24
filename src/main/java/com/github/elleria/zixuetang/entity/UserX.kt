/*
 * Immutable user record: an integer id plus name, picture and study time, all held as strings.
 */
package com.github.elleria.zixuetang.entity

data class UserX(
    val id: Int,
    val name: String,
    val pic: String,
    val studyTime: String
)
