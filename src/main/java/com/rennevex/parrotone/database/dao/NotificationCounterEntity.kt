/*
 * A Room row holding an unread count; id defaults to 0, so rows built without an id share one key.
 */
package com.rennevex.parrotone.database.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notification_counter")
data class NotificationCounterEntity(
        @PrimaryKey val id: Int = 0,
        @ColumnInfo(name = "unread") val unread: Int
)
