/*
 * Message row holder that shows its layout unchanged; binding does nothing.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder

class PlaceholderViewHolder(view : View) : BaseViewHolder<MessageItem>(view) {

    override fun bind(item: MessageItem) { }
}
