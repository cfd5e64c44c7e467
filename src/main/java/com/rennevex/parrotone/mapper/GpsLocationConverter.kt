/*
 * Converts a GpsLocation to JSON and back through one shared Gson instance; a null or empty string
 * deserializes to null instead of being parsed.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.models.GpsLocation
import com.google.gson.Gson

object GpsLocationConverter : Converter<GpsLocation> {

    private val gson = Gson()

    override fun deserialize(s: String?): GpsLocation? {
        if (s.isNullOrEmpty()) {
            return null
        }

        return gson.fromJson(s, GpsLocation::class.java)
    }

    override fun serialize(location: GpsLocation): String = gson.toJson(location)
}
