package com.rennevex.parrotone.database

import androidx.room.TypeConverter
import com.rennevex.parrotone.models.ConversationType

/**
 * Stores a ConversationType as its apiQuery string (see MIGRATION_9_10); null stays null, and a
 * string that names no type reads back as null.
 */
class ConversationTypeConverter {
    @TypeConverter
    fun toApiQuery(type: ConversationType?): String? = type?.apiQuery

    @TypeConverter
    fun fromApiQuery(apiQuery: String?): ConversationType? = ConversationType.values().firstOrNull { it.apiQuery == apiQuery }
}
