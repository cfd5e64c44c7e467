/*
 * Adapter for phrase hints that picks one of two holders by view type, both inflated from the same
 * layout. Taps go to a PhraseHintListener. The isRtl flag is passed on as the base adapter's
 * selectable setting.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.FlaggedListAdapter
import com.hachi.parrotone.R

class PhraseHintAdapter(
  private val listener: PhraseHintListener,
  isRtl: Boolean
) : FlaggedListAdapter<HintListItem, HintViewHolder>(emptyList(), selectable = isRtl) {
  override fun getLayoutRes(viewType: Int) = R.layout.list_item_phrase_hint

  override fun createViewHolder(view: View, viewType: Int): HintViewHolder {
    // View type 0 gives a phrase row and 1 gives a hint row. Any other value throws, so every
    // HintListItem must report 0 or 1.
    return when (viewType) {
      0 -> PhraseViewHolder(view, listener)
      1 -> PhraseHintViewHolder(view, listener)
      else -> throw RuntimeException("Unknown view type = [$viewType]")
    }
  }

  interface PhraseHintListener {
    fun onHintClick(hint: PhraseViewItem)
    fun onPhraseClick(phrase: BlendedPhraseItem)
  }
}
