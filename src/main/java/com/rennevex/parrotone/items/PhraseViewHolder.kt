/*
 * Shows a PhraseViewItem's title in a hint row, colored from the theme by whether it is selected,
 * and reports taps to the PhraseHintListener with the last bound item.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.items.PhraseHintAdapter.PhraseHintListener
import com.rennevex.parrotone.util.getColorFromAttr
import com.hachi.parrotone.R

class PhraseViewHolder(view: View, private val listener: PhraseHintListener): HintViewHolder(view) {

    /**
     * Assigned only when bind gets a PhraseViewItem; other hint items leave it unchanged.
     */
    private lateinit var item: PhraseViewItem

    init {
        itemView.setOnClickListener {
            listener.onHintClick(item)
        }
    }

    override fun bind(item: HintListItem) {
        if (item is PhraseViewItem) {
            this.item = item
            // Colors are read from theme attributes, so the row follows the active theme.
            itemView.findViewById<TextView>(ViewIds.phrase_tv).setTextColor(itemView.context.getColorFromAttr(
                    if (item.isSelected) R.attr.phrase_hint_select_text_color else R.attr.phrase_hint_text_color))
            itemView.findViewById<TextView>(ViewIds.phrase_tv).text = item.title
        }
    }
}
