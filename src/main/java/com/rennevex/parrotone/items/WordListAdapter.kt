/*
 * Word list adapter with a single row layout, where each holder is wired to the listener. The
 * constructor's hint mode flag becomes the base adapter's initial selectable setting.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.FlaggedListAdapter
import com.hachi.parrotone.R

class WordListAdapter(private val listener: WordListListener, hintModeInitial: Boolean)
    : FlaggedListAdapter<WordListItem, WordHintViewHolder>(listOf(), selectable = hintModeInitial) {

    override fun getLayoutRes(viewType: Int): Int = R.layout.list_item_word_hint

    override fun createViewHolder(view: View, viewType: Int): WordHintViewHolder =
        WordHintViewHolder(view, listener)

    interface WordListListener {

        fun onWordClick(item: WordListItem)
    }
}
