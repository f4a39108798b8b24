/*
 * Title and content pair whose properties are nullable vars, so both can change and callers must
 * handle null.
 */
package com.github.elleria.zixuetang.entity

data class YNAgreeItem(
    var title: String?,
    var content: String?)
