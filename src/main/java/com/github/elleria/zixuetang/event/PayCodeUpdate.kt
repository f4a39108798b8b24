/*
 * Wraps one mutable integer code; equality and hashing depend only on it.
 */
package com.github.elleria.zixuetang.event

data class PayCodeUpdate(
        var code: Int
)
