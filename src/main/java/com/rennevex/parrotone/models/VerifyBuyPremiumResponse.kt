/*
 * Gson-mapped verification reply, where valid_to is parsed into a Date by the Gson instance's date
 * handling.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

import java.util.Date

data class VerifyBuyPremiumResponse(
    @SerializedName("message") val message: String?,
    @SerializedName("valid_to") val validTo: Date?
)
