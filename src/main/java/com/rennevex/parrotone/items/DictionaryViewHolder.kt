/*
 * Shows one DictionaryListItem in a list row and passes taps on to a DictionaryListener. The click
 * listeners are attached once, when the holder is created. For each row reuse, bind swaps in the
 * current item and refreshes the avatar, title, author, rating count and options button.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder
import com.rennevex.parrotone.util.loadAvatar
import com.rennevex.parrotone.util.setVisible
import com.rennevex.parrotone.util.setVisibleOrInvisible
import com.hachi.parrotone.R

class DictionaryViewHolder(
  view: View,
  private val listener: DictionaryAdapter.DictionaryListener
) : BaseViewHolder<DictionaryListItem>(view) {
  /**
   * Set by bind and read by the click handlers when a tap happens, so bind must run before any tap
   * or the lateinit access throws.
   */
  private lateinit var item: DictionaryListItem

  init {
    // A tap on the row selects the item, while a tap on the options button also hands over the
    // icon view.
    view.setOnClickListener { listener.onItemSelected(item) }
    view.findViewById<ImageView>(ViewIds.options_bt)
      .setOnClickListener { icon -> listener.onItemClick(item, icon) }
  }

  override fun bind(item: DictionaryListItem) {
    this.item = item

    itemView.findViewById<ImageView>(ViewIds.avatar_iv).loadAvatar(item.logo)
    itemView.findViewById<TextView>(ViewIds.title_tv).text = item.name
    itemView.findViewById<TextView>(ViewIds.author_tv).apply {
      text = item.authorName
      // An empty author name hides the author line.
      setVisible(item.authorName.isNotEmpty())
    }
    itemView.findViewById<TextView>(ViewIds.ratings_tv).apply {
      text = itemView.context.getString(R.string.dictionary_list_rating_count, item.ratings)
      // The rating text is formatted even for zero, but it is shown only when ratings is above 0.
      setVisible(item.ratings > 0)
    }
    // The options button is visible only for downloaded dictionaries.
    itemView.findViewById<ImageView>(ViewIds.options_bt).setVisibleOrInvisible(item.isDownloaded)
  }
}
