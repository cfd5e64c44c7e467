/*
 * Lists statuses in one layout for every view type and gives each holder the same listener, whose
 * callback receives the whole tapped item.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.hachi.parrotone.R

class StatusListAdapter(private val listener: StatusClickListener) :
    ItemAdapter<StatusListItem, StatusViewHolder>(emptyList()) {

    override fun getLayoutRes(viewType: Int): Int = R.layout.status_list_view

    override fun createViewHolder(view: View, viewType: Int): StatusViewHolder = StatusViewHolder(view, listener)

    interface StatusClickListener {
        fun onStatusClick(item: StatusListItem)
    }
}
