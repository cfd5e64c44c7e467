/*
 * Adapter for premium overview rows in which the view type picks both the layout and the holder.
 * Type 0 gives the advantages layout with a holder that toggles a section, and type 1 gives the
 * limits layout with a holder that does nothing.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.ItemAdapter
import com.rennevex.parrotone.contacts.adapter.SyncMode
import com.hachi.parrotone.R

class ListItemAdapter : ItemAdapter<IntegerListItem, AbstractMessageViewHolder>(emptyList(), SyncMode.Sync) {

    /**
     * Must match createViewHolder case for case; any other view type throws.
     */
    override fun getLayoutRes(viewType: Int): Int =
        when (viewType) {
            0 -> R.layout.list_item_premium_overview_adv
            1 -> R.layout.list_item_premium_overview_limits
            else -> throw RuntimeException("Unknown view type = [$viewType]")
        }

    override fun createViewHolder(view: View, viewType: Int): AbstractMessageViewHolder =
        when (viewType) {
            0 -> PremiumAdvViewHolder(
                view
            )
            1 -> NoOpViewHolder(
                view
            )
            else -> throw RuntimeException("Unknown view type = [$viewType]")
        }
}
