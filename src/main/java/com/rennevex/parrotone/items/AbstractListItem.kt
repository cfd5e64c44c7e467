package com.rennevex.parrotone.items

import com.rennevex.parrotone.items.base.ListItem

/**
 * Being sealed, its subclasses must be declared in this package and module.
 */
sealed class AbstractListItem : ListItem
