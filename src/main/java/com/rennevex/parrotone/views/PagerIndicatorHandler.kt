/*
 * Connects a ViewPager to a ScrollListener. On construction it reports the adapter's page count
 * and current item, then forwards each page selection as onScrolled and each adapter data change
 * as onSizeChanged. If the pager has no adapter at construction time, nothing is reported or
 * registered.
 */
package com.rennevex.parrotone.views

import android.database.DataSetObserver
import androidx.viewpager.widget.ViewPager
import com.rennevex.parrotone.text.EmptyPageChangeListener
import java.lang.ref.WeakReference

class PagerIndicatorHandler(
	viewPager: ViewPager,
	listener: ScrollListener
) : BaseIndicatorHandler(listener) {

	/**
	 * Held weakly, so once the pager is collected the data observer skips its report.
	 */
	var viewPager: WeakReference<ViewPager>? = WeakReference(viewPager)
		private set

	private val adapterObserver = object : DataSetObserver(){
		override fun onChanged() {
			super.onChanged()
			this@PagerIndicatorHandler.viewPager?.get()?.run{
		  	adapter?.run {
					listener.onSizeChanged(count, currentItem)
				}
			}
		}
	}

	private val pageListener = object  : EmptyPageChangeListener() {
		override fun onPageSelected(position: Int) {
			listener.onScrolled(position)
		}
	}

	init{
		viewPager.run{
			adapter?.let{
				listener.onSizeChanged(it.count, currentItem)
				addOnPageChangeListener(pageListener)
				// If registration throws IllegalStateException, the page listener that was already
				// added stays in place.
				try {
					it.registerDataSetObserver(adapterObserver)
				} catch (ignored: IllegalStateException) { }
			}
		}
	}
}
