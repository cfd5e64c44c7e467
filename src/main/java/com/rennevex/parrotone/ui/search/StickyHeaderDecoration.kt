/*
 * Draws the section header for the topmost visible row over a RecyclerView, and pushes it upward
 * when the next selectable row reaches it. On each draw pass it asks the listener which header
 * position covers the first visible row, then inflates and binds a fresh view for it. The view is
 * measured to the list's width before it looks for the child under the header's bottom edge.
 * measureAndLayout must run before findStickyHeaderChild, because the latter reads
 * cachedHeaderHeight. The header is drawn shifted above that child when the listener marks it
 * selectable, and at the top otherwise.
 */
package com.rennevex.parrotone.ui.search

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class StickyHeaderDecoration(private val mListener: SearchItemListener) :
    androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
    /**
     * Measured height of the most recently laid-out header view; null until the first
     * measureAndLayout.
     */
    private var cachedHeaderHeight: Int? = null

    private fun drawView(canvas: Canvas, view: View) {
        canvas.save()
        canvas.translate(0f, 0f)
        view.draw(canvas)
        canvas.restore()
    }

    /**
     * Width is fixed to the list's width and height is unspecified, so the header takes its own
     * wrap or fixed height. getChildMeasureSpec subtracts the list's padding.
     */
    private fun measureAndLayout(group: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(group.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(group.height, View.MeasureSpec.UNSPECIFIED)
        val childWidthSpec =
            ViewGroup.getChildMeasureSpec(widthSpec, group.paddingLeft + group.paddingRight, view.layoutParams.width)
        val childHeightSpec =
            ViewGroup.getChildMeasureSpec(heightSpec, group.paddingTop + group.paddingBottom, view.layoutParams.height)
        view.measure(childWidthSpec, childHeightSpec)
        cachedHeaderHeight = view.measuredHeight
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    // Finds the child that lies under the given offset, treating other header children as tall as the sticky header
    private fun findStickyHeaderChild(
        recyclerView: androidx.recyclerview.widget.RecyclerView,
        offset: Int,
        headerPosition: Int
    ): View? {
        val childCount = recyclerView.childCount
        for (childIndex in 0 until childCount) {
            val child = recyclerView.getChildAt(childIndex)
            var offsetAdd = 0
            if (headerPosition != recyclerView.getChildAdapterPosition(child) &&
                mListener.canSelect(recyclerView.getChildAdapterPosition(child))
            ) {
                // For example, a 48 px sticky header over a selectable 40 px row adds 8 px. A row
                // with top 100 and bottom 140 then counts as ending at 148, but only when its top
                // is below 0.
                offsetAdd = cachedHeaderHeight!! - child.height
            }

            val childBottom = if (child.top > 0) {
                offsetAdd + child.bottom
            } else {
                child.bottom
            }

            if (childBottom > offset && child.top <= offset) {
                return child
            }
        }
        return null
    }

    private fun createHeaderView(adapterPosition: Int, recyclerView: androidx.recyclerview.widget.RecyclerView): View? {
        // No layout for the position means no header is drawn in this pass.
        val layoutId = mListener.itemIdAt(adapterPosition) ?: return null
        val headerView = LayoutInflater.from(recyclerView.context).inflate(layoutId, recyclerView, false)
        mListener.bindItem(headerView, adapterPosition)
        return headerView
    }

    private fun drawPushedHeader(canvas: Canvas, viewHgeader: View, stickyHeader: View) {
        // Places the header's bottom at the incoming row's top; for example, a 48 px header with
        // the row at top 30 is drawn at y = -18.
        val translateY = (stickyHeader.top - viewHgeader.height).toFloat()
        canvas.save()
        canvas.translate(0f, translateY)
        viewHgeader.draw(canvas)
        canvas.restore()
    }

    override fun onDrawOver(c: Canvas, parent: androidx.recyclerview.widget.RecyclerView, state: androidx.recyclerview.widget.RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val child = parent.getChildAt(0) ?: return
        val adapterPosition = parent.getChildAdapterPosition(child)
        // -1 is RecyclerView.NO_POSITION, seen for example on a child being removed; nothing is
        // drawn in that pass.
        if (adapterPosition == -1) {
            return
        }

        val stickyHeaderAdapterPosition = mListener.positionFor(adapterPosition)
        val headerView = createHeaderView(stickyHeaderAdapterPosition, parent) ?: return
        // A new header view is inflated and measured on every draw pass, which also refreshes
        // cachedHeaderHeight for the search that follows.
        measureAndLayout(parent, headerView)

        // The search uses the header's bottom edge as its offset, so it finds whichever child
        // currently sits under the drawn header.
        val stickyHeaderView = findStickyHeaderChild(parent, headerView.bottom, stickyHeaderAdapterPosition)
        val shouldDrawStickyHeader =
            if (stickyHeaderView != null) {
                mListener.canSelect(parent.getChildAdapterPosition(stickyHeaderView))
            } else {
                false
            }

        if (shouldDrawStickyHeader && stickyHeaderView != null) {
            drawPushedHeader(c, headerView, stickyHeaderView)
        } else {
            drawView(c, headerView)
        }
    }
}
