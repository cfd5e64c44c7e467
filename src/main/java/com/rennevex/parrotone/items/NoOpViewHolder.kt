/*
 * Message holder whose bind ignores the item and leaves the inflated view unchanged.
 */
package com.rennevex.parrotone.items

import android.view.View

class NoOpViewHolder(view: View) : AbstractMessageViewHolder(view) {
    override fun bind(item: IntegerListItem) {
        // Do nothing
    }
}
