/*
 * Wraps one mutable tip string; two instances are equal when their tips match.
 */
package com.github.elleria.zixuetang.event

data class MainActivityFinish(
        var tip: String
)
