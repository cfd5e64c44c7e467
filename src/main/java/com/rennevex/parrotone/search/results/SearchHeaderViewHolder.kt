/*
 * Fills a header row's title from a string resource and its message as text; other item types
 * leave the row untouched.
 */
package com.rennevex.parrotone.search.results

import android.view.View
import android.widget.TextView
import com.rennevex.parrotone.ViewIds

class SearchHeaderViewHolder(view: View) : SearchViewHolder(view) {

  override fun bind(item: SearchItem) {
    if (item !is SearchHeaderItem) return
    itemView.findViewById<TextView>(ViewIds.header_title_tv).setText(item.headerTitle)
    itemView.findViewById<TextView>(ViewIds.header_message_tv).text = item.headerMessage
  }
}
