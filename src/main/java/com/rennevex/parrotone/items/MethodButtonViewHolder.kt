/*
 * Binds a credibility method entry to a single outlined button and passes taps to the selection
 * listener. bind stores the item and styles the button from its type, and the click handler, set
 * once in init, reads that stored item.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.views.OutlinedButton
import com.hachi.parrotone.R

class MethodButtonViewHolder(
    itemView: View,
    private val listener: IncreaseCredibilityAdapter.MethodSelectListener
) : ButtonViewHolderBase(itemView) {

    private lateinit var item: IncreaseCredibilityMethod

    init {
        itemView.findViewById<OutlinedButton>(ViewIds.method_btn).setOnClick {
            // Taps on a method that is already connected are ignored. A tap before the first bind
            // would read the lateinit item before it is set.
            if (!item.isConnected) {
                listener.onMethodSelected(item.type)
            }
        }
    }

    override fun bind(item: AbstractListItem) {
        if (item !is IncreaseCredibilityMethod) {
            return
        }
        this.item = item
        val method = item.type

        itemView.findViewById<OutlinedButton>(ViewIds.method_btn).apply {
            setRightIconRes(method.iconRes)
            setMessageRes(method.titleRes)
            setTintColorFilled(method.attrRes, method.isConnectionRequired)
            setIconsTint(R.attr.icons_buttons_textfields)
            setTextColorRes(R.attr.icons_buttons_textfields)
        }
    }

}
