/*
 * Base holder that binds one list item; payload binding falls back to a full bind unless a
 * subclass overrides it.
 */
package com.rennevex.parrotone.contacts.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<ItemType : ListItem>(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: ItemType)

    @Suppress("UNUSED_PARAMETER")
    open fun bindWithPayloads(item: ItemType, payloads: MutableList<Any>) = bind(item)
}
