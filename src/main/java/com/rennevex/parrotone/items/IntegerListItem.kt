package com.rennevex.parrotone.items

import com.rennevex.parrotone.contacts.adapter.ListItem

/**
 * The value is both the item id and the view type, so values must be unique within a list.
 */
sealed class IntegerListItem(val value: Int): ListItem {

    override fun getItemId(): Int = value

    override fun getViewType(): Int = value
}
