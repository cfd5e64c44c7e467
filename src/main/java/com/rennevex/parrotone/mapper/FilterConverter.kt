/*
 * Turns a Filter into a JSON string and back with one shared Gson instance; null or empty input
 * deserializes to null instead of being parsed.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.models.Filter
import com.google.gson.Gson

object FilterConverter : Converter<Filter> {

    private val gson = Gson()

    override fun deserialize(s: String?): Filter? {
        if (s.isNullOrEmpty()) {
            return null
        }

        return gson.fromJson(s, Filter::class.java)
    }

    override fun serialize(filter: Filter): String = gson.toJson(filter)
}
