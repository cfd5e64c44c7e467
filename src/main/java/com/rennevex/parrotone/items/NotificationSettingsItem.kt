/*
 * Pairs a notification type with a mutable on/off flag for a settings list. The list identifies
 * the row by the type's channelId, while equals and hashCode also take the flag into account.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.contacts.adapter.ListItem
import com.rennevex.parrotone.models.NotificationType

class NotificationSettingsItem(val notificationType: NotificationType, var isEnable: Boolean)
    : ListItem {
    /**
     * Identity uses only channelId while equals also checks isEnable. Toggling the flag therefore
     * keeps the identifier but makes the item unequal to an earlier copy with the old value.
     */
    override fun getIdentifier(): Any = notificationType.channelId

    // The name the list's holder and adapter use.
    var enabled: Boolean
        get() = isEnable
        set(value) { isEnable = value }

    override fun toString(): String {
        return "NotificationSettingsItem(notificationType=$notificationType, isEnable=$isEnable)" +
                ""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationSettingsItem) return false

        if (notificationType != other.notificationType) return false
        if (isEnable != other.isEnable) return false

        return true
    }

    /**
     * Because isEnable is a var, this hash changes whenever the flag is toggled.
     */
    override fun hashCode(): Int {
        var result = notificationType.hashCode()
        result = 31 * result + (if (isEnable) 1 else 0)
        return result
    }
}
