package com.rennevex.parrotone.comment.list

import com.rennevex.parrotone.contacts.adapter.ListItem

/**************************** ITEMS ****************************/

abstract class BaseListItem(private val viewType: Int) : ListItem {
    /**
     * Each subclass fixes its view type at construction, and the adapter maps that type to a
     * layout and a holder.
     */
    override fun getViewType() = viewType
}
