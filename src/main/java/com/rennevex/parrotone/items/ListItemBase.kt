/*
 * Sealed ListItem base whose subclasses each fix an integer span at construction.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.contacts.adapter.ListItem

sealed class ListItemBase(val span: Int) : ListItem
