package com.rennevex.parrotone.items

import com.rennevex.parrotone.base.SearchViewModel
import com.rennevex.parrotone.items.adapter.ListItem

/**
 * The private constructor means only subclasses nested in this class can extend it.
 */
abstract class BlockedListItem private constructor(override val viewType: Int, val title: String): ListItem,
        SearchViewModel.Searchable<BlockedListItem>
