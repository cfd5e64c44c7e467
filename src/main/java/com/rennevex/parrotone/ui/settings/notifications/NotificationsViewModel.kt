/*
 * Builds the settings rows from every NotificationType, records toggles through the
 * NotificationStore, and reports whether the current user is premium.
 */
package com.rennevex.parrotone.ui.settings.notifications

import com.rennevex.parrotone.base.ScopedViewModel
import com.rennevex.parrotone.items.NotificationSettingsItem
import com.rennevex.parrotone.models.NotificationType
import com.rennevex.parrotone.notifications.FeatureFlags
import com.rennevex.parrotone.notifications.NotificationStore
import com.rennevex.parrotone.notifications.UserManager
import javax.inject.Inject

class NotificationsViewModel @Inject constructor(
    private val notificationsManager: NotificationStore,
    private val userManager: UserManager,
    private val permissionManager: FeatureFlags
) : ScopedViewModel() {

    val items: List<NotificationSettingsItem>

    init {
        val notifications = notificationsManager.getNotificationTypes()

        // SmsMessage is kept only while permissionManager.isNotificationsEnabled is true, and any
        // type with a blank channelId is dropped. Each remaining type, in enum order, is marked
        // enabled if it appears in the stored types read above.
        items = NotificationType.values()
            .filter { it != NotificationType.SmsMessage || permissionManager.isNotificationsEnabled }
            .filter { it.channelId.isNotBlank() }
            .map { NotificationSettingsItem(it, notifications.contains(it)) }
    }

    /**
     * A missing current user counts as not premium.
     */
    fun isPremiumUser() = userManager.getCurrentUser()?.isPremium ?: false

    fun onNotificationToggled(notificationSettingsItem: NotificationSettingsItem) {
        notificationsManager.insertItem(notificationSettingsItem)
    }

}
