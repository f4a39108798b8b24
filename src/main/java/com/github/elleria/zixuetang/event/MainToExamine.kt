/*
 * Wraps one mutable tip string, with data-class equality, copy and toString.
 */
package com.github.elleria.zixuetang.event

data class MainToExamine(
        var tip: String
)
