package com.rennevex.parrotone.validators

import com.hachi.parrotone.R

/**
 * A postal code checked against its country (ISO code first, postal code second). Countries
 * without a known format take 3 to 10 letters, digits, spaces or dashes.
 */
object PostalCodeValidator {
    /**
     * Keys are upper case to match the uppercased country. "00-950" fits PL, and GB takes both
     * "SW1A 1AA" and "SW1A1AA".
     */
    private val formats = mapOf(
        "PL" to Regex("[0-9]{2}-[0-9]{3}"),
        "DE" to Regex("[0-9]{5}"),
        "US" to Regex("[0-9]{5}(-[0-9]{4})?"),
        "GB" to Regex("[A-Za-z]{1,2}[0-9][A-Za-z0-9]? ?[0-9][A-Za-z]{2}")
    )
    /**
     * Three to 10 characters, with first and last a letter or digit.
     */
    private val generic = Regex("[A-Za-z0-9][A-Za-z0-9 -]{1,8}[A-Za-z0-9]")

    fun isValid(countryAndCode: Pair<String, String>): Boolean {
        val (country, code) = countryAndCode
        return (formats[country.uppercase()] ?: generic).matches(code.trim())
    }

    fun getErrorMessage(): Int = R.string.postal_code_validation_error
}
