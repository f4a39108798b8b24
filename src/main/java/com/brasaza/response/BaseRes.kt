/*
 * Generic server response holding a status code, a message and an optional payload.
 */
package com.brasaza.response

data class BaseRes<T> (
    var code: Int,
    var message: String,
    var data: T?
)
