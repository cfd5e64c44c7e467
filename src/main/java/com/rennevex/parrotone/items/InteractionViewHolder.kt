/*
 * Common base that lets InteractionAdapter hold both holder kinds.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder

abstract class InteractionViewHolder(view: View) : BaseViewHolder<BaseListItem>(view)
