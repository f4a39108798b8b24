/*
 * Immutable value whose equality covers all six fields, including the untyped sourceIdentifier.
 */
package com.github.elleria.zixuetang.entity

data class ClassRoom(
    val autoAddUser: Boolean,
    val createDeptGroup: Boolean,
    val id: Int,
    val name: String,
    val parentid: Int,
    val sourceIdentifier: Any
)
