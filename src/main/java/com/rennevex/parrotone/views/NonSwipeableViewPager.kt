/*
 * Pager that ignores every touch event, so swiping does nothing and pages are moved from code;
 * goToNextPage and goToPreviousPage step one page with a smooth scroll and return false at either
 * end. At construction it uses reflection to put a FixedScroller into a declared ViewPager field,
 * so those scrolls take a fixed duration.
 */
package com.rennevex.parrotone.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller

import androidx.viewpager.widget.ViewPager

class NonSwipeableViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    init {
        setupScroller()
    }

    private fun setupScroller() {
        try {
            // The field is looked up by its name p; if the lookup or assignment fails, the
            // exception is printed and the pager is left as constructed.
            val scrollerField = ViewPager::class.java.getDeclaredField("p")
            scrollerField.isAccessible = true

            scrollerField.set(this, FixedScroller(context))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent) = false

    override fun onTouchEvent(event: MotionEvent) = false

    private val count get() = adapter?.count ?: 0

    fun isFirstPage() = currentItem == 0

    /**
     * With 3 pages, item 2 is last because 2 >= 3 - 1; with no adapter, count - 1 is -1, so any
     * item counts as last and goToNextPage returns false.
     */
    fun isLastPage() = currentItem >= count - 1

    fun goToNextPage(): Boolean {
        return if (isLastPage()) {
            false
        } else {
            setCurrentItem(currentItem + 1, true)
            true
        }
    }

    fun goToPreviousPage(): Boolean {
        return if (isFirstPage()) {
            false
        } else {
            setCurrentItem(currentItem - 1, true)
            true
        }
    }

    // Ignores the requested duration and always scrolls for 300 ms.
    inner class FixedScroller(context: Context) : Scroller(context, DecelerateInterpolator()) {
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, 300)
        }
    }

}
