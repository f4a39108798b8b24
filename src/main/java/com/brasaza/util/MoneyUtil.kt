/*
 * Formats amounts as currency text for Locale.CHINA and trims editable numeric input by one excess
 * character per call.
 */
package com.brasaza.util

import android.text.Editable

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

object MoneyUtil {

    /*double
    * 格式化钱币*/
    fun formatCurrency(d: Double): String {
        try {
            val nf = NumberFormat.getCurrencyInstance(Locale.CHINA) as DecimalFormat
            return nf.format(d)
        } catch (e: Exception) {
            e.printStackTrace()
            return d.toString() + ""
        }

    }

    /*double
    * 格式化钱币 到分钱*/
    fun formatMoney(d: Double): String {
        // The input is in cents: 12300 becomes 123.0, is formatted with a trailing ".00" and loses
        // those three characters; 12345 keeps its ".45".
        var temp = formatCurrency(d / 100)
        if (temp.endsWith(".00")) {
            temp = temp.substring(0, temp.length - 3)
        }
        return temp
    }

    /**
     * 判断数字
     * @param edt
     */
    fun judgeNumber(edt: Editable) {
        val temp = edt.toString()
        val posDot = temp.indexOf(".")
        // With no dot, or a dot at index 0, text longer than five characters loses the character
        // at index 5, e.g. "123456" becomes "12345".
        if (posDot <= 0) {
            if (temp.length <= 5) {
                return
            }
            edt.delete(5, 6)
            return
        }
        // For example, "12.345" has three decimals, so the character at index 5 is removed,
        // leaving "12.34".
        if (temp.length - posDot - 1 > 2) {
            edt.delete(posDot + 3, posDot + 4)
        }
    }
}
