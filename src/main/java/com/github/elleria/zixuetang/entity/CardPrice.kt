/*
 * Holds one priced card option; Select defaults to false, and the class is Serializable for Java
 * serialization.
 */
package com.github.elleria.zixuetang.entity

import java.io.Serializable

data class CardPrice(var cardType: Int, var count: Int, var id: Int, var money: String, var Select: Boolean = false,var originalMoney: String) :
    Serializable {
}
