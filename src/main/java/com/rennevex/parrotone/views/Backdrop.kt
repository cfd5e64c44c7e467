/*
 * Slides a toggle bar down from the top of a ConstraintLayout, with a content scroll view and a
 * touch handle hanging below it. The bar's top margin is the panel's one position value: 0 is
 * expanded, and a collapsed position comes from a percentage of the layout height. Touches on the
 * bar, header and handle all pass through dispatchTouch, which picks a handler by the current
 * state to either move the bar or forward the event to the scroll view. On release, onTouchUp
 * treats the gesture as a tap or settles into a state by velocity or by position. Drag anchors and
 * the velocity tracker are set on ACTION_DOWN and read by the MOVE and UP events that follow.
 */
package com.rennevex.parrotone.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.rennevex.parrotone.AttrIds
import com.rennevex.parrotone.util.applyConstraints
import com.rennevex.parrotone.util.bottomToBottom
import com.rennevex.parrotone.util.endToEnd
import com.rennevex.parrotone.util.larger
import com.rennevex.parrotone.util.smaller
import com.rennevex.parrotone.util.startToStart
import com.rennevex.parrotone.util.topToBottom
import com.rennevex.parrotone.util.topToTop
import com.hachi.parrotone.R
import androidx.transition.TransitionManager
import kotlin.math.abs
import timber.log.Timber

class Backdrop @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Its top margin drives the whole layout: the header matches its vertical bounds, and the
     * scroll view and handle are constrained below it.
     */
    private val toggleButton = ImageView(context, null, R.attr.backdropBarStyle).apply {
        id = generateViewId()
        alpha = 0.6F
    }

    private val headerView = ImageView(context).apply {
        id = generateViewId()
        layoutParams = LayoutParams(0, 0)
        background = context.getDrawable(R.drawable.backdropd_header_background)
    }

    private val contentScroll = NestedScrollView(context).apply {
        id = generateViewId()
        layoutParams = LayoutParams(0, 0)
        background = context.getDrawable(R.drawable.backdropd_container_background)
        overScrollMode = View.OVER_SCROLL_NEVER
        isVerticalScrollBarEnabled = false
        isHorizontalFadingEdgeEnabled = false
    }

    private val handleView = View(context, null, R.style.ClickableItem).apply {
        id = generateViewId()
        layoutParams = LayoutParams(0, 0)
    }

    /**
     * The addView overrides check this list: views with these ids go to the layout itself, and
     * every other child is redirected into contentScroll.
     */
    private val childIds = listOf(toggleButton.id, contentScroll.id, headerView.id, handleView.id)

    /**
     * Distance from the finger's raw Y to the bar's top margin, so the bar keeps the same spot
     * under the finger while dragging, e.g. down at 700 with margin 400 gives 300, and moving to
     * 750 targets margin 450.
     */
    private var touchOffset = 0F
    /**
     * Earlier raw Y in expanded mode, compared against the current Y to tell whether the finger
     * moved up.
     */
    private var lastTouchY = 0F

    private var startMarginTop = 0
    private var contentHeight = 0
    /**
     * Fraction of the layout height at or below which a slow release expands the panel.
     */
    private val thresholdToDismiss = 0.2
    /**
     * The icon is not set until one of the state setters runs.
     */
    private var state: BackdropState = BackdropState.EXPANDED
    private var dragTarget: SectionKind = SectionKind.NONE
    /**
     * Percentage of the layout height at which the bar's centre rests when collapsed.
     */
    private var collapsedPercent = 50
    private val percentMax = 100

    private val velocityTracker: VelocityTracker = VelocityTracker.obtain()

    /**
     * Synthetic cancel sent to contentScroll to end its gesture when a release should not reach
     * the content as a tap.
     */
    private val cancelEvent = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0F, 0F, 0)

    init {
        initView()

        applyBarConstraints()
        applyHeaderConstraints()
        applyContainerConstraints()
        applyHandleConstraints()

        if (attrs != null) {
            val array = context
                .obtainStyledAttributes(
                    attrs,
                    AttrIds.backdrop
                )
            try {
                setStartState(array)
                setStateFactor(array)
            } catch (e: Exception) {
                Timber.e(e)
            } finally {
                array.recycle()
            }
        }
        setupListeners()

        // Posted because the bar has no measured height before the first layout.
        toggleButton.post {
            contentHeight = toggleButton.height
        }
    }

    override fun addView(child: View) {
        if (childIds.contains(child.id)) {
            super.addView(child)
        } else {
            // A second outside child throws, so the scroll view never holds more than one.
            if (contentScroll.childCount > 0) {
                throw IllegalStateException("Backdrop can host only one direct child")
            } else {
                contentScroll.addView(child)
            }
        }
    }

    override fun addView(child: View, index: Int) {
        if (childIds.contains(child.id)) {
            super.addView(child, index)
        } else {
            if (contentScroll.childCount > 0) {
                throw IllegalStateException("Backdrop can host only one direct child")
            } else {
                contentScroll.addView(child, index)
            }
        }
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (childIds.contains(child.id)) {
            super.addView(child, index, params)
        } else {
            if (contentScroll.childCount > 0) {
                throw IllegalStateException("Backdrop can host only one direct child")
            } else {
                contentScroll.addView(child, index, params)
            }
        }
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        if (childIds.contains(child.id)) {
            super.addView(child, params)
        } else {
            if (contentScroll.childCount > 0) {
                throw IllegalStateException("Backdrop can host only one direct child")
            } else {
                contentScroll.addView(child, params)
            }
        }
    }

    /**
     * When animated, a 50 ms ChangeBounds transition is started before the margin changes, so the
     * relayout caused by reassigning layoutParams is animated.
     */
    private fun setHeaderMarginTop(newMarginTop: Int, animate: Boolean) {
        if (animate) {
            val transitionSet = androidx.transition.ChangeBounds()
            transitionSet.setDuration(50L)
            transitionSet.setStartDelay(0L)
            TransitionManager.beginDelayedTransition(this, transitionSet)
        }

        (toggleButton.layoutParams as ViewGroup.MarginLayoutParams)
            .also {
                // Only the top margin matters here. The other sides keep their current left,
                // right and bottom margins.
                it.setMargins(it.leftMargin, newMarginTop, it.rightMargin, it.bottomMargin)
                toggleButton.layoutParams = it
            }
    }

    /**
     * Offsets y by yDelta, then bounds it below by 0 and above by the collapsed limit, height *
     * collapsedPercent / 100 - viewHeight. Callers pass half the bar height, the same term
     * setCollapsedState subtracts, so a drag cannot pass the collapsed position.
     */
    private fun computeTargetMargin(y: Float, yDelta: Float, viewHeight: Int) =
        (y - yDelta).toInt().larger(0).smaller(height * collapsedPercent / percentMax - viewHeight)

    // A target id of 0 stands for the parent layout.
    private fun applyHeaderConstraints() {
        applyConstraints(headerView, {
            startToStart(headerView.id, 0)
            endToEnd(headerView.id, 0)
            // Header top and bottom follow the bar, so it covers the bar's vertical span as the
            // margin changes.
            topToTop(headerView.id, toggleButton.id)
            bottomToBottom(headerView.id, toggleButton.id)
        })
        // Keeps the bar drawn above the header that overlaps it.
        toggleButton.bringToFront()
    }

    private fun applyBarConstraints() {
        applyConstraints(toggleButton, {
            startToStart(toggleButton.id, 0)
            topToTop(toggleButton.id, 0)
            endToEnd(toggleButton.id, 0)
        })
    }

    private fun applyContainerConstraints() {
        applyConstraints(contentScroll, {
            startToStart(contentScroll.id, 0)
            // The scroll view's top hangs from the bar's bottom, so changing the bar's margin
            // resizes it.
            topToBottom(contentScroll.id, toggleButton.id)
            endToEnd(contentScroll.id, 0)
            bottomToBottom(contentScroll.id, 0)
        })
    }

    private fun applyHandleConstraints() {
        applyConstraints(handleView, {
            topToBottom(handleView.id, toggleButton.id)
            startToStart(handleView.id, 0)
            endToEnd(handleView.id, 0)
            bottomToBottom(handleView.id, 0)
        })
    }

    /**
     * The down event is forwarded so contentScroll can start its own gesture. The starting margin
     * is kept for the movement check in onTouchUp.
     */
    private fun onTouchDown(event: MotionEvent, y: Float) {
        velocityTracker.clear()
        velocityTracker.addMovement(event)
        contentScroll.dispatchTouchEvent(event)
        startMarginTop = (toggleButton.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        touchOffset = y - ((toggleButton.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
    }

    private fun trackMovement(event: MotionEvent) {
        velocityTracker.addMovement(event)
    }

    private fun onTouchUp(event: MotionEvent, view: View) {
        // Units of 1 give velocity in pixels per millisecond, so the thresholds of 5 here and in
        // settle mean 5 px/ms.
        velocityTracker.computeCurrentVelocity(1)
        // The margin moved less than 100 px, and downward speed is under 5 px/ms; any upward
        // velocity passes this test because it is negative.
        val barelyMoved =
            abs(startMarginTop - ((toggleButton.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)) < 100 &&
                velocityTracker.yVelocity < 5
        // A tap is under 200 ms and barely moved. Only a tap on the toggle button flips the state;
        // taps on the header or handle change nothing here.
        if (event.eventTime - event.downTime < 200 && barelyMoved) {
            if (view.id == toggleButton.id) {
                onHandleClick()
            }
        } else {
            settle(velocityTracker.yVelocity)
        }
        // The real up event reaches the content only for a tap-like gesture off the bar, so it can
        // click; otherwise its gesture is cancelled.
        val e = if (barelyMoved && view.id != toggleButton.id) event else cancelEvent
        contentScroll.dispatchTouchEvent(e)
    }

    /**
     * In collapsed mode every move drags the bar.
     */
    private fun handleCollapsedTouch(view: View, event: MotionEvent) {
        val rawY = event.rawY

        when (event.action) {
            ACTION_DOWN -> {
                onTouchDown(event, rawY)
            }

            ACTION_UP -> {
                onTouchUp(event, view)
            }

            ACTION_MOVE -> {
                trackMovement(event)
                val targetMarginTop =
                    computeTargetMargin((rawY), touchOffset, toggleButton.height / 2)
                setHeaderMarginTop(targetMarginTop, false)
                // Once the bar reaches the top, moves also go to the content so it can start
                // scrolling.
                if (targetMarginTop == 0) {
                    contentScroll.dispatchTouchEvent(event)
                }
            }

        }
    }

    private fun handleExpandedTouch(view: View, event: MotionEvent) {
        val rawY = event.rawY
        when (event.action) {
            ACTION_DOWN -> {
                onTouchDown(event, rawY)
                lastTouchY = rawY - ((toggleButton.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            }

            ACTION_UP -> {
                onTouchUp(event, view)
                dragTarget = SectionKind.NONE
            }

            ACTION_MOVE -> {
                trackMovement(event)
                // Since && binds tighter than ||, this reads: (bar at top and finger moving up) or
                // content already scrolled. touchOffset is re-anchored so a later switch back to
                // dragging the bar does not jump.
                if (((toggleButton.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) == 0 && lastTouchY > rawY ||
                    contentScroll.scrollY != 0
                ) {
                    touchOffset =
                        rawY - ((toggleButton.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                    dragTarget = SectionKind.CONTAINER
                } else {
                    dragTarget = SectionKind.HEADER
                }
                lastTouchY = rawY
                when (dragTarget) {
                    SectionKind.CONTAINER -> contentScroll.dispatchTouchEvent(event)
                    else ->
                        setHeaderMarginTop(
                            computeTargetMargin(rawY, touchOffset, toggleButton.height / 2), false
                        )
                }
            }
        }
    }

    /**
     * Always returns true, which consumes the down event so the same view keeps receiving MOVE and
     * UP.
     */
    private fun dispatchTouch(view: View, event: MotionEvent): Boolean {
        when (state) {
            BackdropState.COLLAPSED -> handleCollapsedTouch(view, event)
            BackdropState.EXPANDED -> handleExpandedTouch(view, event)
        }
        return true
    }

    /**
     * A speed above 5 px/ms decides by direction: downward (positive) collapses and upward
     * expands. A slower release decides by position, e.g. with height 2000 a top of 300 gives 0.15
     * and expands, while 500 gives 0.25 and collapses.
     */
    private fun settle(yVelocity: Float) {
        if (abs(yVelocity) > 5) {
            if (yVelocity > 0) {
                setCollapsedState(true)
            } else {
                setExpandedState(true)
            }
            return
        }

        val top = (toggleButton.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        val topRatio = top.toFloat() / height
        if (topRatio <= thresholdToDismiss) {
            setExpandedState(true)
        } else {
            setCollapsedState(true)
        }
    }

    private fun onHandleClick() {
        when (state) {
            BackdropState.COLLAPSED -> setExpandedState(true)
            BackdropState.EXPANDED -> setCollapsedState(true)
        }
    }

    private fun updateIcon() {
        toggleButton.setImageResource(
            when (state) {
                BackdropState.COLLAPSED -> R.drawable.ic_expand_more
                BackdropState.EXPANDED -> R.drawable.ic_expand_less
            }
        )
    }

    private fun setupListeners() {
        toggleButton.setOnTouchListener { b: View, e: MotionEvent -> dispatchTouch(b, e) }
        headerView.setOnTouchListener { b: View, e: MotionEvent -> dispatchTouch(b, e) }
        handleView.setOnTouchListener { b: View, e: MotionEvent -> dispatchTouch(b, e) }
        // Whenever the bar's height differs from the recorded one, the panel snaps to collapsed
        // without animation, even if it was expanded.
        toggleButton.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (contentHeight != toggleButton.height) {
                contentHeight = toggleButton.height
                setCollapsedState(false)
            }
        }
    }

    private fun initView() {
        isFocusable = true
        isFocusableInTouchMode = true

        setBackgroundColor(Color.TRANSPARENT)
    }

    private fun setBackdropState(state: BackdropState) {
        this.state = state
        updateIcon()
    }

    private fun setCollapsedState(animated: Boolean) {
        // Resetting the scroll makes the scrollY check in expanded mode start from 0 next time.
        contentScroll.scrollTo(0, 0)
        // With height 2000, percentage 50 and a bar 80 tall, the margin is 960, putting the bar's
        // centre on the midline.
        setHeaderMarginTop(
            height * collapsedPercent / percentMax - toggleButton.height / 2,
            animated
        )
        setBackdropState(BackdropState.COLLAPSED)
    }

    private fun setExpandedState(animated: Boolean) {
        setHeaderMarginTop(0, animated)
        setBackdropState(BackdropState.EXPANDED)
    }

    private fun setStartState(typedArray: TypedArray) {
        // Attribute index 1 is read as the enum ordinal (EXPANDED 0, COLLAPSED 1); out-of-range
        // values are ignored, so the panel stays EXPANDED. The change is posted so the height is
        // known when it runs.
        val value = typedArray.getInt(1, 0)
        if (value >= 0 && value < BackdropState.values().size) {
            post {
                when (BackdropState.values()[value]) {
                    BackdropState.EXPANDED -> setExpandedState(false)
                    BackdropState.COLLAPSED -> setCollapsedState(false)
                }
            }
        }
    }

    private fun setStateFactor(typedArray: TypedArray) {
        // Attribute index 0 holds the collapsed percentage and defaults to 50.
        collapsedPercent = typedArray.getInt(0, 50)
    }

    /**
     * Values outside 0..100 are ignored; a valid one takes effect at once by snapping to collapsed
     * without animation.
     */
    fun setScrollPercentage(scrollPercentage: Int) {
        if (scrollPercentage in 0..100) {
            collapsedPercent = scrollPercentage
            setCollapsedState(false)
        }
    }
}
