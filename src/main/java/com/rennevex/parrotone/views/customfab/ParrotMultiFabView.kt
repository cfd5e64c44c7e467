/*
 * Floating action button group that builds its own views in code: a round main button inside a
 * background container pinned to the bottom-end corner, with a vertical column above it that
 * receives every ParrotFabView added to this layout. Clicking the main button notifies the
 * listener and, unless single-button mode is on, toggles between expanded and collapsed. Expanding
 * slides the children in and shows an optional overlay. Collapsing slides each child out by its
 * own width and hides the overlay. The overlay is looked up by its XML id on attach to a window,
 * when the children are also reset to the hidden position.
 */
package com.rennevex.parrotone.views.customfab

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.children
import com.rennevex.parrotone.AttrIds
import com.rennevex.parrotone.util.applyConstraints
import com.rennevex.parrotone.util.bottomToBottom
import com.rennevex.parrotone.util.endToEnd
import com.rennevex.parrotone.util.startToStart
import com.rennevex.parrotone.util.bottomToTop
import com.rennevex.parrotone.util.topToTop
import com.rennevex.parrotone.util.dipToPixels
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.views.multifab.MultiFabOverlay
import com.hachi.parrotone.R
import timber.log.Timber

/**
 *
 * Only [ParrotFabView] children should be added in XML, otherwise
 * [IllegalArgumentException] will be thrown.
 *
 *
 * Note that unlike [ParrotFabView],  [ParrotMultiFabView] doesn't use inflate/merge/findViewById,
 *
 * Instead, it programmatically creates the views it needs during initialization.
 */
class ParrotMultiFabView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

	private val bigFabContainer = ConstraintLayout(context).apply {
		id = View.generateViewId()
		layoutParams = ConstraintLayout.LayoutParams(
			ConstraintLayout.LayoutParams.WRAP_CONTENT,
			ConstraintLayout.LayoutParams.WRAP_CONTENT
		)
		setBackgroundResource(R.drawable.parrot_multi_fab_background)
	}

	/**
	 * A 56dp square with 16dp padding on every side leaves a 24dp area for the icon.
	 */
	private val bigFab = ImageView(context).apply {
		id = View.generateViewId()
		layoutParams = ConstraintLayout.LayoutParams(dipToPixels(56, context), dipToPixels(56, context))
		setBackgroundResource(R.drawable.oval_ripple)
		val bigFabIconPadding = dipToPixels(16, context)
		setPadding(bigFabIconPadding, bigFabIconPadding, bigFabIconPadding, bigFabIconPadding)
	}

	private val menuLayout = LinearLayout(context).apply {
		id = View.generateViewId()
		orientation = LinearLayout.VERTICAL
		layoutParams = ConstraintLayout.LayoutParams(
			ConstraintLayout.LayoutParams.WRAP_CONTENT,
			ConstraintLayout.LayoutParams.WRAP_CONTENT
		)
		gravity = Gravity.END
		// Bottom padding keeps a 16dp gap between the last menu item and the main button
		// container.
		setPadding(0, 0, 0, dipToPixels(16, context))
	}

	/**
	 * Starts false to match the collapsed pose that prepareChildren applies on attach.
	 */
	private var expanded = false
	private var singleFabMode = false
	/**
	 * Null when the overlay attribute is absent, in which case attachOverlay does nothing.
	 */
	private var overlayId: Int? = null
	private var overlay: MultiFabOverlay? = null
	private var parrotFabViewListener: ParrotFabViewListener? = null

	init {
		// The container sits at this layout's bottom-end corner with the main button centred
		// inside it, and the menu column is stacked directly above the container, aligned to the
		// end edge.
		applyConstraints(bigFabContainer) {
			endToEnd(bigFabContainer.id, ConstraintSet.PARENT_ID)
			bottomToBottom(bigFabContainer.id, ConstraintSet.PARENT_ID)
		}

		bigFabContainer.applyConstraints(bigFab) {
			topToTop(bigFab.id, ConstraintSet.PARENT_ID)
			bottomToBottom(bigFab.id, ConstraintSet.PARENT_ID)
			startToStart(bigFab.id, ConstraintSet.PARENT_ID)
			endToEnd(bigFab.id, ConstraintSet.PARENT_ID)
		}

		applyConstraints(menuLayout) {
			endToEnd(menuLayout.id, ConstraintSet.PARENT_ID)
			bottomToTop(menuLayout.id, bigFabContainer.id)
		}

		// Index 0 holds the main icon and index 1 the overlay id. If the overlay read throws, the
		// icon is skipped, but the click listeners below are still set.
		val attributes = context.obtainStyledAttributes(attrs, AttrIds.parrotMultiFabViewAttrs)
		try {
			setOverlayId(attributes)
			setBigFabIcon(attributes)
		} catch (e: Exception) {
			Timber.e(e)
		} finally {
			attributes.recycle()
		}

		setClickListeners()
	}

	/**
	 * Rotates the icon to 180 degrees and slides each child right by its own width. Starts are
	 * staggered 80ms per position from the top: with three children the delays are 0, 80 and
	 * 160ms, and each slide lasts 300ms.
	 */
	private fun collapseMenu() {
		setOverlayVisible(false)
		bigFab.animate()
			.rotation(180f)
			.start()

		menuLayout.children.filterIsInstance<ParrotFabView>().forEachIndexed { index, view ->
			val translationDelay = index * 80L

			view.animate()
				.translationX(view.width.toFloat())
				.setStartDelay(translationDelay)
				.setDuration(300L)
				.start()
		}
	}

	/**
	 * Accepts the internally created views as well as ParrotFabView, so adding those views to this
	 * layout passes the addView check.
	 */
	private fun isMenuChild(child: View?): Boolean =
		child is ParrotFabView ||
			child == bigFabContainer ||
			child == bigFab ||
			child == menuLayout

	/**
	 * The listener is notified before any toggle. In single-button mode the click only notifies.
	 */
	private fun handleBigFabClick() {
		parrotFabViewListener?.onBigFabClicked()
		if (!singleFabMode) {
			toggleMenu()
		}
	}

	/**
	 * Notifies the listener, then flips the state; with the menu open, this collapses it.
	 */
	private fun handleChildFabClick(view: ParrotFabView) {
		parrotFabViewListener?.onChildFabSelected(view)
		toggleMenu()
	}

	private fun expandMenu() {
		setOverlayVisible(true)
		bigFab.animate()
			.rotation(0f)
			.start()

		// Children are animated in reverse order when expanding
		menuLayout.children.filterIsInstance<ParrotFabView>().toList().reversed().forEachIndexed { index, view ->
			val translationDelay = index * 80L

			view.animate()
				.translationX(0f)
				.setStartDelay(translationDelay)
				.setDuration(300L)
				.start()
		}
	}

	/**
	 * Called on attach, so rootView covers the window's view tree. If no view matches the id,
	 * overlay stays null and the lookup is retried on the next attach.
	 */
	private fun attachOverlay() {
		if (overlay != null) {
			return
		}
		overlayId?.let {
			setOverlayLayout(rootView.findViewById(it))
		}
	}

	/**
	 * Sets the collapsed pose without animation. The child shift waits for the pre-draw pass
	 * because a child's width is 0 before layout.
	 */
	private fun prepareChildren() {
		bigFab.rotation = 180f
		menuLayout.children.filterIsInstance<ParrotFabView>().forEach { parrotFabView ->
			OneShotPreDrawListener.add(parrotFabView) {
				parrotFabView.translationX = parrotFabView.width.toFloat()
			}
		}
	}

	private fun setClickListeners() {
		bigFabContainer.setOnClickListener { handleBigFabClick() }
		bigFab.setOnClickListener { handleBigFabClick() }
	}

	private fun setOverlayVisible(show: Boolean){
		overlay?.apply {
			if(show) show() else hide()
		}
	}

	/**
	 * The flag is flipped first, so expandMenu and collapseMenu always run against the new state.
	 */
	private fun toggleMenu() {
		expanded = !expanded

		if (expanded) {
			expandMenu()
		} else {
			collapseMenu()
		}
	}

	private fun setBigFabIcon(attributes: TypedArray){
		val id = attributes.getResourceId(0, 0)
		bigFab.setImageResource(id)
	}

	private fun setOnParrotFabViewClickListener(view: ParrotFabView) {
		view.setOnClick { handleChildFabClick(view) }
	}

	/**
	 * getResourceId returns 0 when the attribute is missing, and that is stored as null.
	 */
	private fun setOverlayId(attributes: TypedArray){
		val id = attributes.getResourceId(1, 0)

		overlayId = if(id != 0) id else null
	}

	/**
	 * Clicking the overlay forces the collapsed state directly, without notifying the listener.
	 */
	private fun setOverlayLayout(overlay: MultiFabOverlay?) {
		if (this.overlay != null) {
			setOnClickListener(null)
		}

		overlay?.setOnClickListener {
			expanded = false
			collapseMenu()
		}

		this.overlay = overlay
	}

	fun isSingleFabMode() = singleFabMode

	/**
	 * Marks the menu collapsed and re-applies the hidden positions; it neither animates nor hides
	 * the overlay.
	 */
	fun resetChildren() {
		expanded = false
		prepareChildren()
	}

	/**
	 * Only [ParrotFabView] children and the internal container views may be added to
	 * [ParrotMultiFabView]; anything else throws [IllegalArgumentException].
	 */

	override fun addView(child: View?) {
		// All five overloads route the same way: a ParrotFabView goes into the menu column and
		// gets the child-click handler, an internal view goes to this layout, and anything else
		// throws.
		if (!isMenuChild(child)) {
			throw IllegalArgumentException("Only ParrotFabView instances can be added to ParrotMultiFabView")
		}
		if (child is ParrotFabView) {
			menuLayout.addView(child)
			setOnParrotFabViewClickListener(child)
		} else {
			super.addView(child)
		}
	}

	override fun addView(child: View?, index: Int) {
		if (!isMenuChild(child)) {
			throw IllegalArgumentException("Only ParrotFabView instances can be added to ParrotMultiFabView")
		}
		if (child is ParrotFabView) {
			menuLayout.addView(child, index)
			setOnParrotFabViewClickListener(child)
		} else {
			super.addView(child, index)
		}
	}

	override fun addView(child: View?, width: Int, height: Int) {
		if (!isMenuChild(child)) {
			throw IllegalArgumentException("Only ParrotFabView instances can be added to ParrotMultiFabView")
		}
		if (child is ParrotFabView) {
			menuLayout.addView(child, width, height)
			setOnParrotFabViewClickListener(child)
		} else {
			super.addView(child, width, height)
		}
	}

	override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
		if (!isMenuChild(child)) {
			throw IllegalArgumentException("Only ParrotFabView instances can be added to ParrotMultiFabView")
		}
		if (child is ParrotFabView) {
			menuLayout.addView(child, index, params)
			setOnParrotFabViewClickListener(child)
		} else {
			super.addView(child, index, params)
		}
	}

	override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
		if (!isMenuChild(child)) {
			throw IllegalArgumentException("Only ParrotFabView instances can be added to ParrotMultiFabView")
		}
		if (child is ParrotFabView) {
			menuLayout.addView(child, params)
			setOnParrotFabViewClickListener(child)
		} else {
			super.addView(child, params)
		}
	}

	/**
	 * Each attach re-hides the children and, if no overlay is set yet, looks it up.
	 */
	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		prepareChildren()
		attachOverlay()
	}

	fun setParrotFabViewListener(listener: ParrotFabViewListener) {
		this.parrotFabViewListener = listener
	}

	/**
	 * Read on the next main-button click; it does not collapse a menu that is already expanded.
	 */
	fun setSingleFabMode(singleFabMode: Boolean) {
		this.singleFabMode = singleFabMode
	}

	interface ParrotFabViewListener {
		fun onBigFabClicked()
		fun onChildFabSelected(parrotFabView: ParrotFabView)
	}

	/**
	 * Makes onChildFabSelected a no-op, so implementers only have to supply onBigFabClicked.
	 */
	abstract class ParrotFabViewListenerAdapter : ParrotFabViewListener {
		override fun onChildFabSelected(parrotFabView: ParrotFabView) {}
	}
}
