/*
 * Lists notification settings with one NotificationSettingViewHolder per row, all sharing one
 * listener. toggleNotification flips enabled in place and notifies the row with the payload key
 * that the holder handles.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.rennevex.parrotone.models.NotificationType
import com.hachi.parrotone.R

class NotificationSettingsAdapter(
    private val listener: NotificationSettingsAdapter.NotificationToggleListener
) : ItemAdapter<NotificationSettingsItem, NotificationSettingViewHolder>(listOf()) {

    override fun getLayoutRes(viewType: Int) = R.layout.notification_settings_item_view

    override fun createViewHolder(view: View, viewType: Int) =
        NotificationSettingViewHolder(view, listener)

    fun toggleNotification(notificationType: NotificationType) {
        // Stops at the first matching type. When nothing matches, no item changes and no
        // notification is sent.
        for (item in items.withIndex()) {
            if (item.value.notificationType == notificationType) {
                item.value.enabled = !item.value.enabled
                notifyItemChanged(item.index, "toggleNotificationKey")
                break
            }
        }
    }

    interface NotificationToggleListener {
        fun onNotificationToggled(item: NotificationSettingsItem)
    }
}
