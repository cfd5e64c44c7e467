/*
 * Common holder type for both row kinds, so the adapter can treat them alike.
 */
package com.rennevex.parrotone.adapters.messages

import android.view.View
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder

abstract class MessageViewHolder(view: View) : BaseViewHolder<MessageItem>(view)
