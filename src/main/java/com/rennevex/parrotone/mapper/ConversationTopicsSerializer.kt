/*
 * Converts a list of conversation topics to and from JSON with Gson, and the TypeToken subclass
 * supplies the generic list type Gson needs.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.models.ConversationTopic
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object ConversationTopicsSerializer : Converter<List<ConversationTopic>> {
    private val gson = Gson()

    override fun deserialize(s: String?): List<ConversationTopic>? {
        // Null or empty input yields an empty list rather than null.
        return if (s != null && s.isNotEmpty()) {
            gson.fromJson(s, ConversationTopicListType().type)
        } else emptyList()
    }

    override fun serialize(from: List<ConversationTopic>?): String {
        return gson.toJson(from)
    }

    class ConversationTopicListType : TypeToken<List<ConversationTopic>>() {}

}
