/*
 * Pads chat rows by adapter view type: types 1, 3 and 5 get a 30 dp right inset, types 2, 4 and 6
 * a 30 dp left inset, and any other type gets no change.
 */
package com.rennevex.parrotone.ui.parrotConversation

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.rennevex.parrotone.util.dipToPixelsDensity
import timber.log.Timber

class ChatItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        // Ignore NO_POSITION
        if (position == RecyclerView.NO_POSITION) {
            // Without a resolved position there is no view type to ask for, so outRect is left as
            // it came in.
            return
        }

        parent.adapter?.apply {
            val itemViewType = getItemViewType(position)
            Timber.i("Test, itemViewType = $itemViewType")
            when (itemViewType) {
                1, 3, 5 -> {
                    outRect.right = 30.dipToPixelsDensity()
                }
                2, 4, 6 -> {
                    outRect.left = 30.dipToPixelsDensity()
                }
            }
        }

    }

}
