package com.rennevex.parrotone.text.preferences.types

import com.rennevex.parrotone.mapper.NotificationTypeListConverter
import com.rennevex.parrotone.models.NotificationType
import com.rennevex.parrotone.text.ObjectPreference

/**
 * The notification types the user enabled; null while never set.
 */
object NotificationTypePreferences :
    ObjectPreference<List<NotificationType>>("enabled_notification_types", NotificationTypeListConverter)
