/*
 * Holds four read-only strings: access and refresh tokens, scope and token type.
 */
package com.github.elleria.zixuetang.entity

data class IsRegist(
    val access_token: String,
    val refresh_token: String,
    val scope: String,
    val token_type: String
)
