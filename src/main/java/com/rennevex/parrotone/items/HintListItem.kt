/*
 * Base for rows in the phrase hint list. Each subclass supplies a title, a position and a view
 * type, which defaults to 0.
 */
package com.rennevex.parrotone.items

import com.rennevex.parrotone.contacts.adapter.BaseListItem

sealed class HintListItem(
  val title: String,
  val position: Int,
  private val viewType: Int = 0
) : BaseListItem() {
  override fun getViewType() = viewType
}
