/*
 * Immutable country choice whose dialCode prefixes the company phone number.
 */
package com.rennevex.parrotone.ui.completeProfile.complete

data class PickedCountryData(
    val name: String,
    val code: String,
    val dialCode: String
)
