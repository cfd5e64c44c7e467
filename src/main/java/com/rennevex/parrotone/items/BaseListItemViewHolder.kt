/*
 * Abstract base for view holders that bind ListItemBase items through BaseViewHolder.
 */
package com.rennevex.parrotone.items

import android.view.View
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder

abstract class BaseListItemViewHolder(view: View) : BaseViewHolder<ListItemBase>(view)
