/*
 * Wraps one shared Gson instance, created when the object initialises, to convert objects to and
 * from JSON. toEncodeJson also passes the JSON text to AESUtil.encode and lets any exception from
 * that call reach the caller.
 */
package com.brasaza.util

import com.google.gson.Gson

object GsonUtil {

    private var gson: Gson? = null

    init {
        if (gson == null) {
            gson = Gson()
        }
    }

    fun toJson(any: Any): String? {
        var gsonString: String? = null
        if (gson != null) {
            gsonString = gson!!.toJson(any)
        }
        return gsonString
    }

    fun <T> fromJson(gsonString: String, cls: Class<T>): T? {
        var t: T? = null
        if (gson != null) {
            t = gson!!.fromJson(gsonString, cls)
        }
        return t
    }

    @Throws(Exception::class)
    fun toEncodeJson(any: Any): String {
        var gsonString: String? = null
        if (gson != null) {
            gsonString = gson!!.toJson(any)
        }
        return AESUtil.encode(gsonString!!)
    }
}
