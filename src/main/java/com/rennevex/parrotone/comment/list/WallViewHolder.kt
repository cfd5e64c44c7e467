package com.rennevex.parrotone.comment.list

import android.view.View
import com.rennevex.parrotone.contacts.adapter.BaseViewHolder

/**************************** HOLDERS ****************************/

abstract class WallViewHolder(view: View) : BaseViewHolder<BaseListItem>(view)
