/*
 * Plain holder of dial code, country code and phone number strings.
 */
package com.rennevex.parrotone.models

data class PhoneDataParameter(
    val countryDialCode: String,
    val countryCode: String,
    val phoneNumber: String
)
