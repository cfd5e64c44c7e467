/*
 * Declares a view holder base class for BlockedListItem rows that adds nothing to BaseViewHolder.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder

abstract class AbstractListViewHolder(view: View) : BaseViewHolder<BlockedListItem>(view)
