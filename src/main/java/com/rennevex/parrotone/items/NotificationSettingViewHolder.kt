/*
 * Binds one notification setting row: a switch labelled with the channel name, and a description.
 * Tapping the container only reports the item to the listener. The switch itself changes when the
 * adapter rebinds with the "toggleNotificationKey" payload, which updates just isChecked.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder

class NotificationSettingViewHolder(
    view: View,
    private val listener: NotificationSettingsAdapter.NotificationToggleListener
) : BaseViewHolder<NotificationSettingsItem>(view) {

    private lateinit var item: NotificationSettingsItem

    init {
        itemView.findViewById<ConstraintLayout>(ViewIds.notification_item_container).setOnClickListener {
            listener.onNotificationToggled(item)
        }
    }

    override fun bind(item: NotificationSettingsItem) {
        this.item = item

        itemView.findViewById<SwitchCompat>(ViewIds.notification_item_switch).run {
            isChecked = item.enabled
            setText(item.notificationType.channelName)
        }

        itemView.findViewById<TextView>(ViewIds.notification_item_description).run {
            setText(item.notificationType.channelDescription)
        }
    }

    override fun bindWithPayloads(item: NotificationSettingsItem, payloads: MutableList<Any>) {
        // A full bind runs only when no top-level payload was counted. For example,
        // [["toggleNotificationKey"]] updates the switch through recursion and then rebinds
        // everything anyway.
        if (!applyPayloads(payloads, item))
            bind(item)
    }

    // Nested collections are applied but not counted; every other payload counts as handled
    private fun applyPayloads(payloads: Collection<Any?>, item: NotificationSettingsItem): Boolean {
        var applied = 0
        for (payload in payloads) {
            if (payload is Collection<*>) {
                applyPayloads(payload, item)
            } else {
                applyPayload(payload, item)
                applied++
            }
        }
        return applied > 0
    }

    private fun applyPayload(payload: Any?, item: NotificationSettingsItem) {
        // Any other payload changes nothing, yet applyPayloads still counts it, so the full bind
        // is skipped.
        when (payload) {
            "toggleNotificationKey" -> {
                setSwitchState(itemView, item)
            }
        }
    }

    private fun setSwitchState(view: View, item: NotificationSettingsItem) {
        view.findViewById<SwitchCompat>(ViewIds.notification_item_switch).isChecked = item.enabled
    }
}
