/*
 * Keeps whole objects in SharedPreferences as strings: set serializes through a Converter and get
 * parses the string back. Each nested object fixes the key and converter for one stored type.
 */
package com.rennevex.parrotone.text

import android.content.SharedPreferences
import com.rennevex.parrotone.mapper.ConversationTopicsSerializer
import com.rennevex.parrotone.mapper.Converter
import com.rennevex.parrotone.mapper.FilterConverter
import com.rennevex.parrotone.mapper.GpsLocationConverter
import com.rennevex.parrotone.mapper.SearchSettingsSerializer
import com.rennevex.parrotone.models.ConversationTopic
import com.rennevex.parrotone.models.Filter
import com.rennevex.parrotone.models.GpsLocation
import com.rennevex.parrotone.models.SearchSettings

/**
 * An object stored as a string under [key] through [converter]; null while nothing is stored.
 */
open class ObjectPreference<T>(val key: String, private val converter: Converter<T>) {

    /**
     * A missing key returns null without calling the converter.
     */
    fun get(preferences: SharedPreferences): T? =
        preferences.getString(key, null)?.let { converter.deserialize(it) }

    /**
     * apply writes to disk in the background, while get sees the new value at once.
     */
    fun set(preferences: SharedPreferences, value: T) =
        preferences.edit().putString(key, converter.serialize(value)).apply()

    object Location : ObjectPreference<GpsLocation>("gps_location", GpsLocationConverter)

    object Search : ObjectPreference<SearchSettings?>("search_settings", SearchSettingsSerializer)

    object FilterSettings : ObjectPreference<Filter>("filter_settings", FilterConverter)

    /**
     * add reads the stored list, drops any entry whose topic equals the new one, then appends the
     * new one. A replaced topic therefore moves to the end: adding a to [a, b] gives [b, a].
     */
    object ConversationTopics :
        ObjectPreference<List<ConversationTopic>>("conversation_topics", ConversationTopicsSerializer) {

        /**
         * Stores [topic], replacing any entry for the same topic.
         */
        fun add(preferences: SharedPreferences, topic: ConversationTopic) =
            set(preferences, get(preferences).orEmpty().filter { it.topic != topic.topic } + topic)
    }
}
