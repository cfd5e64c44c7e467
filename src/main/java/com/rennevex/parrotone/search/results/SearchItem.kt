/*
 * Base for list rows: each subclass fixes its view type, and its id serves as the row identifier.
 */
package com.rennevex.parrotone.search.results

import com.rennevex.parrotone.contacts.adapter.ListItem

abstract class SearchItem(private val viewType: Int) : ListItem {
  abstract val id: Any

  override fun getViewType() = viewType

  override fun getIdentifier(): Any = id
}
