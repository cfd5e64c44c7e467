/*
 * Connects a ViewPager2 to a ScrollListener. Page selections are forwarded to onScrolled, and
 * adapter data changes re-send the page count and current item to onSizeChanged. Everything is
 * registered in init, so a pager without an adapter at construction time is never wired and never
 * reports.
 */
package com.rennevex.parrotone.views

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.lang.ref.WeakReference

class ViewPagerIndicatorHandler(viewPager2: ViewPager2, listener: ScrollListener) :
    BaseIndicatorHandler(listener) {

    class PageChangeCallback(private val listener: ScrollListener) :
        ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            listener.onScrolled(position)
        }
    }

    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        // Only onChanged is overridden, so range notifications such as item inserts do not refresh
        // the count; it returns quietly once the pager has been collected or has no adapter.
        override fun onChanged() {
            super.onChanged()

            val viewPager = this@ViewPagerIndicatorHandler.viewPager?.get() ?: return
            val viewPagerCount = viewPager.adapter?.itemCount ?: return
            val currentItem = viewPager.currentItem

            listener.onSizeChanged(viewPagerCount, currentItem)
        }
    }

    var viewPager: WeakReference<ViewPager2>? = WeakReference(viewPager2)
        private set

    private val pageCallback = PageChangeCallback(listener)

    init {
        viewPager2.adapter?.also { adapter ->
            // update view
            listener.onSizeChanged(adapter.itemCount, viewPager2.currentItem)

            // Apply page indicator on selection
            viewPager2.registerOnPageChangeCallback(pageCallback)

            // Apply on changed listener to update indicator sizes
            try {
                // registerAdapterDataObserver throws IllegalStateException when this observer is
                // already registered; that case is ignored so setup still completes.
                adapter.registerAdapterDataObserver(dataObserver)
            } catch (e: IllegalStateException) {
                // observer is already registered
            }
        }
    }

}
