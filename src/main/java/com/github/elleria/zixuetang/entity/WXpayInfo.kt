/*
 * Immutable holder of five strings: nonce, order number, prepay id, signature and timestamp.
 */
package com.github.elleria.zixuetang.entity

data class WXpayInfo(
    val noncestr: String,
    val orderNo: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String
)
