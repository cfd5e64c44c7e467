/*
 * Shows notification rows with one layout and one holder for every view type. The adapter starts
 * empty in SyncMode.Sync and hands the listener to each ContactItemViewHolder.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.rennevex.parrotone.contacts.adapter.SyncMode
import com.hachi.parrotone.R

class NotificationListAdapter(private val listener: NotificationListListener) : ItemAdapter<NotificationListItem, ContactItemViewHolder>(listOf(), SyncMode.Sync) {
    override fun getLayoutRes(viewType: Int) = R.layout.notification_list_view

    override fun createViewHolder(view: View, viewType: Int) = ContactItemViewHolder(view, listener)

    /**
     * Click and delete return the whole item, while actions arrive as a string plus the view to
     * anchor to.
     */
    interface NotificationListListener {
        fun onNotificationClick(item: NotificationListItem)

        fun onNotificationAction(action: String, anchorView: View)

        fun onNotificationDelete(item: NotificationListItem)
    }
}
