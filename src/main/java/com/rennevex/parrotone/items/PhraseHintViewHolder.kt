/*
 * Shows a blended phrase hint whose text color follows its selection state, and reports row clicks
 * to the listener with the bound item. Hints of other types are ignored.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.getColorFromAttr
import com.hachi.parrotone.R

class PhraseHintViewHolder(view: View, private val listener: PhraseHintAdapter.PhraseHintListener) : HintViewHolder(view) {

    /**
     * Set in bind and read by the click listener, so the row must be bound with a
     * BlendedPhraseItem before it is clicked.
     */
    private lateinit var item: BlendedPhraseItem

    init {
        itemView.setOnClickListener {
            listener.onPhraseClick(item)
        }
    }

    override fun bind(item: HintListItem) {
        if (item !is BlendedPhraseItem) return
        this.item = item

        val phraseTv = ViewIds.phrase_tv
        itemView.findViewById<TextView>(phraseTv).apply {
            // The color is resolved from a theme attribute on each bind, so it follows the current
            // theme.
            setTextColor(
                itemView.context.getColorFromAttr(
                    if (item.isSelected) R.attr.phrase_hint_select_text_color else R.attr.phrase_hint_text_color
                )
            )
        }

        itemView.findViewById<TextView>(phraseTv).apply {
            text = item.title
        }
    }
}
