/*
 * Pairs a topic string with a subscription flag. It has no Gson annotations.
 */
package com.rennevex.parrotone.models

data class ConversationTopic(val topic: String, val isSubscribed: Boolean)
