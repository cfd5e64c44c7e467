/*
 * Holds a user record read by Gson, where each single-letter JSON key fills the property of the
 * same letter.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor and any key
 * missing from the JSON keeps its default value.
 */
data class MixedUser(
    @SerializedName("b") val b: String = "",
    @SerializedName("c") val c: String = "",
    @SerializedName("d") val d: String = "",
    @SerializedName("e") val e: String= "",
    @SerializedName("f") val f: AccountType? = null,
    @SerializedName("g") val g: String?= "",
    @SerializedName("h") val h: Boolean = false,
    @SerializedName("i")  val i: Date? = null,
    @SerializedName("j") val j:Profile = Profile(),
    @SerializedName("k") val k: RegisterState = RegisterState.FIREBASE_REGISTERED,
    @SerializedName("l") val l: List<String> = ArrayList(),
    @SerializedName("m") val m : String= "",
    @SerializedName("n") val n: String = ""
)
