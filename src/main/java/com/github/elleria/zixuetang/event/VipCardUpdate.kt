/*
 * Wraps one mutable tip string; two instances are equal when their tips match.
 */
package com.github.elleria.zixuetang.event

data class VipCardUpdate(
        var tip: String
)
