package com.rennevex.parrotone.items

data class SmsBlockedListItem(
  val id: Long,
  private val _name: String,
  val avatar: String
) : NamedListItem(0, _name) {
  /**
   * Stable id is the numeric id rendered as text.
   */
  override val stableId: String
    get() = id.toString()

  /**
   * Unlike substring search elsewhere, this needs a whole-title match, ignoring case; null or
   * empty matches all.
   */
  override fun matches(str: String?): Boolean {
    return str.isNullOrEmpty() || title.equals(str, true)
  }

  override fun compareTo(other: NamedListItem): Int {
    return title.compareTo(other.title)
  }
}
