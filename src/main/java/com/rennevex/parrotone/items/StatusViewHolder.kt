/*
 * Shows a status text in a row and passes the bound StatusListItem to the listener when the row is
 * clicked. The listener is attached once, while the item is replaced on each bind.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder

class StatusViewHolder(view: View, private val listener: StatusListAdapter.StatusClickListener) : BaseViewHolder<StatusListItem>(view) {

    /**
     * Must be set by bind before the row is clicked.
     */
    private lateinit var item: StatusListItem

    init {
        itemView.setOnClickListener {
            listener.onStatusClick(item)
        }
    }

    override fun bind(item: StatusListItem) {
        this.item = item

        val statusTv = ViewIds.status_tv
        itemView.findViewById<TextView>(statusTv).apply {
            text = item.status
        }
    }
}
