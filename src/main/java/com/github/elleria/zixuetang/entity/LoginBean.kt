/*
 * Mutable login result that combines token fields with a numeric code, an error message and status
 * integers; expires_in is typed Any, so it accepts any non-null value.
 */
package com.github.elleria.zixuetang.entity

data class LoginBean(var access_token : String,
                     var code : Int,
                     var errMsg : String,
                     var expires_in : Any,
                     var refresh_token : String,
                     var scope : String,
                     var token_type : String,
                     var isCompleted : Int,
                     var status : Int)
