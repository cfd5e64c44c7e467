/*
 * Feeds search results to a list with three row kinds: header, profile and progress, as view types
 * 0, 1 and 2. The layout mapping and the holder mapping must both stay in step with the SearchItem
 * subclasses. The adapter starts with only a progress row, and callers add or drop that row around
 * loading. Header rows also back a pinned header: positionFor finds the header that governs a
 * position, and bindItem fills a header view from it.
 */
package com.rennevex.parrotone.search.results

import android.view.View
import android.widget.TextView
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.rennevex.parrotone.contacts.adapter.SyncMode
import com.rennevex.parrotone.ui.search.SearchItemListener
import com.hachi.parrotone.R

class SearchAdapter(private val listener: Listener)
  : ItemAdapter<SearchItem, SearchViewHolder>(listOf(SearchProgressItem()), SyncMode.Sync), SearchItemListener {

  interface Listener {

    fun onProfileClick(profileId: String)
  }

  override fun getLayoutRes(viewType: Int): Int {
    return when (viewType) {
      0 -> R.layout.search_header_item_view
      1 -> R.layout.search_profile_item_view
      2 -> R.layout.search_progress_item_view
      else -> throw Throwable("Unknown view type = [$viewType]")
    }
  }

  fun addProgressItem() {
    // Any existing progress row is dropped before a new one is appended, so exactly one remains,
    // at the end.
    val items = this.items.run {
      mapNotNull {
        when (it) {
          is SearchProgressItem -> null
          else -> it
        }
      }
    }.toMutableList().apply { add(SearchProgressItem()) }
    setItems(items)
  }

  override fun createViewHolder(view: View, viewType: Int): SearchViewHolder {
    return when (viewType) {
      0 -> SearchHeaderViewHolder(view)
      1 -> ProfileViewHolder(view, listener)
      2 -> ProgressViewHolder(view)
      else -> throw Throwable("Unknown view type = [$viewType]")
    }
  }

  fun indexOfItemId(itemId: String): Int? {
    // Ids are compared by equality, so a String matches only items whose ids are Strings; -1
    // becomes null.
    return items.indexOfFirst { it.id == itemId }.takeIf { it != -1 }
  }

  fun hasProfiles(): Boolean {
    return items.any { it is SearchProfileItem }
  }

  fun removeProgressItem() {
    setItems(items.mapNotNull {
      when (it) {
        is SearchProgressItem -> null
        else -> it
      }
    })
  }

  override fun canSelect(position: Int): Boolean {
    return items.getOrNull(position)?.getViewType() == 0
  }

  override fun bindItem(header: View, position: Int) {
    (items.getOrNull(position) as? SearchHeaderItem)?.let {
      header.findViewById<TextView>(R.id.header_title_tv).setText(it.headerTitle)
      header.findViewById<TextView>(R.id.header_message_tv).text = it.headerMessage
    }
  }

  override fun itemIdAt(position: Int): Int? {
    return if (position == -1) null else R.layout.search_header_item_view
  }

  override fun positionFor(position: Int): Int {
    var newPosition = position
    // Walks back to the nearest header at or before the position. For rows [header, profile,
    // profile], position 2 maps to 0; with no header above, it returns -1.
    while (newPosition >= 0) {
      if (canSelect(newPosition)) return newPosition
      newPosition--
    }
    return -1
  }
}
