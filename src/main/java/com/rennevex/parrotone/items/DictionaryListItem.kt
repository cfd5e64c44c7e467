package com.rennevex.parrotone.items

import com.rennevex.parrotone.items.adapter.ListItem

data class DictionaryListItem(
  val id: Long,
  val logo: String,
  val name: String,
  val authorName: String,
  val ratings: Int,
  val isDownloaded: Boolean
) : ListItem {
  /**
   * The id doubles as the stable id, so two items with the same id are treated as the same row.
   */
  override val stableId: Any
    get() = id
}
