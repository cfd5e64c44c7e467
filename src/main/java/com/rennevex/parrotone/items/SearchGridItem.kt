/*
 * A searchable grid entry that is identified by id and sorted by header.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.base.SearchViewModel
import com.rennevex.parrotone.contacts.adapter.ListItem

data class SearchGridItem(
  var id: String,
  var image: String,
  var header: String,
  var location: String
) : ListItem, SearchViewModel.Searchable<SearchGridItem> {

  override fun compareTo(other: SearchGridItem): Int {
    return header.compareTo(other.header)
  }

  override fun matches(str: String?): Boolean {
    // A null or empty query matches every item. Otherwise this is a case-sensitive substring test
    // on header, so "Par" matches "Paris" but "par" does not.
    return if (str.isNullOrEmpty()) true else header.contains(str)
  }

  override fun getIdentifier(): Any = id
}
