/*
 * Shows one word hint whose color follows the item's selection and whose text depends on the
 * translation mode. A click anywhere on the row reports the bound item to
 * WordListAdapter.WordListListener.
 */
package com.rennevex.parrotone.items

import android.view.View
import android.widget.TextView
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder
import com.rennevex.parrotone.util.getColorFromAttr
import com.hachi.parrotone.R

class WordHintViewHolder(
    view: View, private val listener: WordListAdapter.WordListListener
) : BaseViewHolder<WordListItem>(view) {

    private lateinit var item: WordListItem

    init {
        // Reads the lateinit item at click time, so bind must run first.
        itemView.setOnClickListener {
            listener.onWordClick(item)
        }
    }

    override fun bind(item: WordListItem) {
        this.item = item
        itemView.findViewById<TextView>(ViewIds.H8).setTextColor(
            itemView.context.getColorFromAttr(
                if (item.isSelected) R.attr.word_hint_select_text_color else R.attr.word_hint_text_color
            )
        )
        // The when has no else branch, so adding a TranslationMode value stops this from compiling
        // until it is handled here.
        itemView.findViewById<TextView>(ViewIds.H8).text = when (item.showingMode) {
            TranslationMode.NORMAL -> item.hint

            // For hint "casa" and keyword "house" the text becomes "casa (house)".
            TranslationMode.TRANSLATION_KEYWORD -> "${item.hint} (${item.keyword})"
        }
    }
}
