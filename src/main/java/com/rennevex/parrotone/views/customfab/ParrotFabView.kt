/*
 * Compound view that inflates its own layout into itself and fills an icon and a title from XML
 * attributes. Construction reads the styled attributes once: the image comes from index 0 and the
 * text from index 1. A failure is logged rather than rethrown, and the array is recycled either
 * way. Child lookups go through a lazily created cache keyed by view id.
 */
package com.rennevex.parrotone.views.customfab

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rennevex.parrotone.AttrIds
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.inflateView
import com.hachi.parrotone.R
import timber.log.Timber

/**
 * Custom view for [ParrotMultiFabView] to use inside. Allows settings icon and text.
 */
class ParrotFabView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr){

	private var viewCache: HashMap<Int, View>? = null

	init {
		inflateView(this, R.layout.parrot_fab_view, true)
		val attributes = context.obtainStyledAttributes(attrs, AttrIds.parrotFabViewAttrs)
		try {
			setFabImageView(attributes)
			setFabTitle(attributes)
		} catch (e: Exception) {
			Timber.e(e)
		} finally {
			attributes.recycle()
		}
	}

	private fun setFabImageView(attributes: TypedArray){
		val id = attributes.getResourceId(0, 0)
		(findCachedView(ViewIds.fab_iv) as ImageView).setImageResource(id)
	}

	private fun setFabTitle(attributes: TypedArray) {
		(findCachedView(ViewIds.fab_tv) as TextView).text = attributes.getString(1)
	}

	/**
	 * Creates the cache on first use and returns the stored view for the id, falling back to
	 * findViewById on a miss. A null lookup result is stored as null, so the same id is looked up
	 * again on the next call.
	 */
	fun findCachedView(viewId: Int): View? {
		viewCache = viewCache ?: HashMap()
		var view: View? = viewCache!![viewId]
		if (view == null) {
			view = this.findViewById(viewId)
			viewCache!![viewId] = view
		}
		return view
	}
}
