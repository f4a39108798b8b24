/*
 * Wraps one mutable client id string; equality compares only that id.
 */
package com.github.elleria.zixuetang.event

data class MainBindClientId(
        var clientId: String
)
