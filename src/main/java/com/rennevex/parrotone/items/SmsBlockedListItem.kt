/*
 * A blocked SMS contact row, identified by its id as a string.
 */
package com.rennevex.parrotone.items

data class SmsBlockedListItem(
  val id: Long,
  private val _name: String,
  val avatar: String
) : BlockedListItem(0, _name) {
  override fun getIdentifier(): String = id.toString()

  override fun matches(str: String?): Boolean {
    // A null or empty query matches every item. Otherwise title must equal the query ignoring
    // case, so "ann" matches "Ann" but not "Anna".
    return str.isNullOrEmpty() || title.equals(str, true)
  }

  override fun compareTo(other: BlockedListItem): Int {
    return title.compareTo(other.title)
  }
}
