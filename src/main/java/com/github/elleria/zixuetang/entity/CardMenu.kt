/*
 * Groups two CardPrice lists in var properties, so either list can be reassigned.
 */
package com.github.elleria.zixuetang.entity

data class CardMenu(
    var countCards: List<CardPrice>,
    var monthCards: List<CardPrice>
)
