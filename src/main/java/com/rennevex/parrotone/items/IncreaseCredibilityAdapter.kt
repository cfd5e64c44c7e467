/*
 * Maps the two view types of credibility-list items to layouts and view holders. Type 1 gets the
 * section layout and a TextItemViewHolder. Type 2 gets the method layout and a
 * MethodButtonViewHolder that receives the listener. The adapter starts with an empty list passed
 * to ItemAdapter.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.hachi.parrotone.R

class IncreaseCredibilityAdapter(private val listener: MethodSelectListener) :
    ItemAdapter<AbstractListItem, ButtonViewHolderBase>(listOf()) {

    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            // Type 2 matches IncreaseCredibilityMethod.getViewType, so method items always get
            // this layout.
            1 -> R.layout.increase_credibility_section_layout
            2 -> R.layout.increase_credibility_method_layout
            else -> throw IllegalStateException("Unknown viewType  = [$viewType]")
        }
    }

    /**
     * Uses the same view type numbering as getLayoutRes; any other value throws.
     */
    override fun createViewHolder(view: View, viewType: Int): ButtonViewHolderBase {
        return when (viewType) {
            1 -> TextItemViewHolder(view)
            2 -> MethodButtonViewHolder(view, listener)
            else -> throw IllegalStateException("Unknown viewType  = [$viewType]")
        }
    }

    /**
     * Handed to every MethodButtonViewHolder this adapter creates.
     */
    interface MethodSelectListener {
        fun onMethodSelected(method: IncreaseCredibilityMethod.CredibilityMethodType)
    }
}
