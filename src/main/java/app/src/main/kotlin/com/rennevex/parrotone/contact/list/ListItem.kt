package com.rennevex.parrotone.contact.list

import com.rennevex.parrotone.items.ListItems

/**
 * Sealed so every row type the contact list shows is declared in this package.
 */
sealed class ListItem : ListItems.ListItem
