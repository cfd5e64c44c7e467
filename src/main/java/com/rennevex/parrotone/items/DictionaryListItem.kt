/*
 * Holds the display data for one dictionary row; the list adapter identifies it by its numeric id.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.contacts.adapter.ListItem

data class DictionaryListItem(
  val id: Long,
  val logo: String,
  val name: String,
  val authorName: String,
  val ratings: Int,
  val isDownloaded: Boolean
) : ListItem {
  override fun getIdentifier(): Any = id
}
