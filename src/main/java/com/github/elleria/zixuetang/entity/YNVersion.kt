/*
 * Holds one version record; both timestamps are typed Any, so any value fits.
 */
package com.github.elleria.zixuetang.entity

data class YNVersion(
        val createTime: Any,
        val id: String,
        val updateTime: Any,
        val updateUrl: String,
        val version: String
)
