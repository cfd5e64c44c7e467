package com.rennevex.parrotone.comment.list

import android.view.View

/**************************** PROGRESS_VIEW ****************************/

class ProgressViewHolder(view: View) : WallViewHolder(view) {
    /**
     * A progress row shows no item data, so binding has nothing to set.
     */
    override fun bind(item: BaseListItem) {}
}
