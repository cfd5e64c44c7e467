package com.rennevex.parrotone.items

import com.rennevex.parrotone.items.recycler.ListItem

/**
 * Span is fixed per item when it is constructed.
 */
sealed class ListItemBase(val span: Int) : ListItem
