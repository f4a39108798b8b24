/*
 * Groups a list of Table entries under one title; equality compares both.
 */
package com.github.elleria.zixuetang.entity

data class UserTable(
    val tables: List<Table>,
    val title: String
)
