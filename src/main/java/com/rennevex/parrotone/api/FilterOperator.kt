/*
 * Builds PostgREST filter values by putting a value after an operator prefix, e.g.
 * Equals.formatInt(5) gives "eq.5" and Is.formatBoolean(false) gives "is.false".
 */
package com.rennevex.parrotone.api

/**
 * PostgREST filter operators.
 */
@Suppress("unused")
enum class FilterOperator(private val template: String) {
    Equals("eq.%s"),
    GreaterThan("gt.%s"),
    LowerThan("lt.%s"),
    Is("is.%s"),
    ;

    fun formatInt(value: Int) = String.format(template, value.toString())

    fun formatLong(value: Long) = String.format(template, value.toString())

    fun formatText(value: String) = String.format(template, value)

    fun formatBoolean(value: Boolean) = String.format(template, value.toString())
}
