package com.rennevex.parrotone.items

import android.view.View

class PlaceholderViewHolder(view : View) : ProfilePhotoHolderBase(view) {

    /**
     * Binds nothing; the view is shown as it was inflated.
     */
    override fun bind(item: MessageItem) { }
}
