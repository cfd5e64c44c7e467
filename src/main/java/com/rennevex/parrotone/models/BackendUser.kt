/*
 * Gson model of a user record from the backend, carrying an auth token, profile, account type and
 * premium status.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date

data class BackendUser(
        @Expose
        @SerializedName("account_type") val accountType: String,
        @Expose
        @SerializedName("last_login_at") val lastLoginAt: String,
        @Expose
        @SerializedName("premium") val isPremium: Boolean,
        @Expose
        @SerializedName("premium_valid_to") val premiumValidTo: Date?,
        @Expose
        @SerializedName("profile") val profile: Profile,
        @Expose
        @SerializedName("token") val token: String,
        @Expose
        @SerializedName("conversations_push_topics") val conversationsTopics: List<String>?
)
