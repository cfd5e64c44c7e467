/*
 * Gson model of one conversation as the JSON sends it. Every field is nullable, so any missing key
 * arrives as null.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class ConversationApi(
        @SerializedName("key") val key: String?,
        @SerializedName("unread") var unread: Boolean?,
        @SerializedName("timestamp") val timestamp: Long?,
        @SerializedName("push_notification_topic") val notificationTopic: String?,
        @SerializedName("last_message") val snippet: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("participants_count") val participantsCount: Int?,
        @SerializedName("sender_id") val senderId: String?,
        @SerializedName("recipient_id") val recipientId: String?,
        @SerializedName("participants") val participants: List<ConversationProfilesApi>?
)
