/*
 * Converts search settings to and from JSON with Gson. Null or empty input deserializes to null,
 * and serializing null yields Gson's "null" text.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.models.SearchSettings
import com.google.gson.Gson

object SearchSettingsSerializer : Converter<SearchSettings?> {
    private val gson = Gson()

    override fun deserialize(s: String?): SearchSettings? {
        return if (s != null && s.isNotEmpty()) gson.fromJson(s, SearchSettings::class.java) else null
    }

    override fun serialize(from: SearchSettings?): String {
        return gson.toJson(from)
    }

}
