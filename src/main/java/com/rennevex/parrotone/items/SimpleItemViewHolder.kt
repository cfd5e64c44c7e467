/*
 * Base holder for SimpleItem rows, built with a conversation details listener that it keeps
 * private.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder

abstract class SimpleItemViewHolder(
    itemView: View,
    private val listener: ConversationDetailsAdapter.DetailsListener
) : BaseViewHolder<SimpleItem>(itemView)
