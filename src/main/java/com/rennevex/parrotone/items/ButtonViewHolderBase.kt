/*
 * Common base for button rows, binding any AbstractListItem to itemView.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder

abstract class ButtonViewHolderBase(itemView: View): BaseViewHolder<AbstractListItem>(itemView)
