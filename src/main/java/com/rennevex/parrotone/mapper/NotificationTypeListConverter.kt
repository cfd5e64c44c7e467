/*
 * Stores a list of NotificationType as JSON and reads it back. The private TypeToken subclass
 * keeps the generic element type so Gson can rebuild the list, and null or empty input gives null.
 */
package com.rennevex.parrotone.mapper

import com.rennevex.parrotone.models.NotificationType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object NotificationTypeListConverter : Converter<List<NotificationType>> {

    private val gson = Gson()

    override fun deserialize(s: String?): List<NotificationType>? =
        if (s.isNullOrEmpty()) null else gson.fromJson(s, NotificationTypeListToken().type)

    override fun serialize(list: List<NotificationType>): String = gson.toJson(list)

    private class NotificationTypeListToken : TypeToken<List<NotificationType>>()
}
