package com.rennevex.parrotone.items

import com.rennevex.parrotone.base.SearchViewModel
import com.rennevex.parrotone.contacts.adapter.ListItem

/**
 * Base of the blocked-list rows; the view type is fixed by each subclass.
 */
abstract class BlockedListItem(private val viewType: Int, val title: String): ListItem,
        SearchViewModel.Searchable<BlockedListItem> {
    override fun getViewType() = viewType
}
