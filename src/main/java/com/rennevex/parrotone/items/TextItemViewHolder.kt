/*
 * Binds the section title row, setting the name text from the section's string resource. Items of
 * any other type are ignored.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.TextView
import com.rennevex.parrotone.ViewIds

class TextItemViewHolder(view: View) : ButtonViewHolderBase(view) {
    override fun bind(item: AbstractListItem) {
        if (item !is IncreaseCredibilitySection)
            return
        itemView.findViewById<TextView>(ViewIds.section_name_tv).setText(item.nameRes)
    }
}
