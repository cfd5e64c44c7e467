/*
 * List item whose integer value serves as both its identifier and its view type.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.contacts.adapter.ListItem

abstract class IntegerListItem(val value: Int): ListItem {

    override fun getIdentifier(): Int = value

    override fun getViewType(): Int = value
}
