/*
 * Zeroes the left, right and bottom offsets of every item, and the top offset only for adapter
 * position 0; other items keep outRect's incoming top.
 */
package com.rennevex.parrotone.ui.parrotConversation

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ZeroSpacingDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = 0
        }
        outRect.left = 0
        outRect.right = 0
        outRect.bottom = 0
    }

}
