/*
 * Shows one dictionary choice as text from a string resource, colored by whether it is selected.
 * Taps are reported to the listener as the item's dictionary id.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder
import com.rennevex.parrotone.util.getColorFromAttr
import com.rennevex.parrotone.util.setTextRes
import com.hachi.parrotone.R

class NameViewHolder(view: View,
                     private val listener: DictionaryPickAdapter.ItemClickListener
) : BaseViewHolder<DictionaryPickListItem>(view) {
  /**
   * Assigned in bind before the click handler can use it; a tap before the first bind would throw.
   */
  private lateinit var item: DictionaryPickListItem

  init {
    itemView.setOnClickListener {
      listener.onItemClick(item.dictionaryId)
    }
  }

  override fun bind(item: DictionaryPickListItem) {
    this.item = item

    itemView.findViewById<TextView>(ViewIds.name).setTextRes(item.nameId)

    itemView.findViewById<TextView>(ViewIds.name).setTextColor(itemView.context.getColorFromAttr(if (item.selected) R.attr.main_active_color_and_selected else R.attr.icons_buttons_textfields));
  }
}
