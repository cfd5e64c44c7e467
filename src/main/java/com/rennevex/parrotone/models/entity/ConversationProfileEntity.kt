/*
 * Holds one participant profile, tied to a conversation by conversationKey; every field is
 * required and non-null.
 */
package com.rennevex.parrotone.models.entity

data class ConversationProfileEntity(val userId: String,
                                     val userName: String,
                                     val url: String,
                                     val conversationKey: String,
                                     val accountType: String)
