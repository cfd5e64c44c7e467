/*
 * Sealed base type for list items that plug into the shared adapter contract.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.contacts.adapter.ListItem

sealed class BaseListItem: ListItem
