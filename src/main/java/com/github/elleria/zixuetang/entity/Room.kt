/*
 * Immutable record of one room; roomNumber and roomAllNumber are separate Int fields, and status
 * is a plain String.
 */
package com.github.elleria.zixuetang.entity

data class Room(
    val address: String,
    val id: Int,
    val phone: String,
    val roomAllNumber: Int,
    val roomName: String,
    val roomNo: String,
    val roomNumber: Int,
    val roomPic: String,
    val status: String
)
