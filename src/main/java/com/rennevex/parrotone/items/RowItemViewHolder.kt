/*
 * Common base for holders that bind a RowItem.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder

abstract class RowItemViewHolder(view: View) : BaseViewHolder<RowItem>(view)
