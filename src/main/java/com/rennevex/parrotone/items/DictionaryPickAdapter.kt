/*
 * Adapter for picking a dictionary, with list_item_dictionary as the layout for every row. Each
 * NameViewHolder receives the same click listener.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.hachi.parrotone.R

/**
 * Starts empty; items are supplied later through ItemAdapter, with one layout for every view type.
 */
class DictionaryPickAdapter(
  private val listener: ItemClickListener
) : ItemAdapter<DictionaryPickListItem, NameViewHolder>(emptyList()) {
  override fun getLayoutRes(viewType: Int) = R.layout.list_item_dictionary
  override fun createViewHolder(view: View, viewType: Int) = NameViewHolder(view, listener)

  interface ItemClickListener {
    // Passes the tapped row's position rather than the item itself.
    fun onItemClick(position: Int)
  }
}
