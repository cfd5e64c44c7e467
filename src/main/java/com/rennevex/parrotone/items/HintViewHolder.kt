/*
 * Common holder type that lets one adapter bind every HintListItem subclass.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder

abstract class HintViewHolder(view: View) : BaseViewHolder<HintListItem>(view)
