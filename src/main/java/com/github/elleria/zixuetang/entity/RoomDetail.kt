/*
 * Bundles one Room with a list of UserX entries; generated equality compares both properties.
 */
package com.github.elleria.zixuetang.entity

data class RoomDetail(
    val room: Room,
    val users: List<UserX>
)
