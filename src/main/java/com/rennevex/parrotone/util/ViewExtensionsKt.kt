package com.rennevex.parrotone.util

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputLayout

/**
 * Minimum gap between two accepted clicks.
 */
private const val CLICK_INTERVAL_MS = 600L

/**
 * Makes the view visible; with [onClick] it also becomes the view's click action.
 */
fun View.show(onClick: (() -> Unit)? = null) {
    visibility = View.VISIBLE
    // With onClick given, this replaces the view's click listener. Without it, the existing
    // listener stays.
    onClick?.let { action -> setOnClick { action() } }
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.setVisible(visible: Boolean) = if (visible) show() else hide()

fun View.setVisibleOrInvisible(visible: Boolean) = if (visible) show() else invisible()

/**
 * Clicks closer than [CLICK_INTERVAL_MS] to the last accepted one are dropped, so a double tap
 * runs [action] once.
 */
fun View.setOnClick(action: (View) -> Unit) {
    // Each listener keeps its own lastClick. elapsedRealtime is monotonic and ignores clock
    // changes, and it is far above 600 after boot, so the first click always passes.
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= CLICK_INTERVAL_MS) {
            lastClick = now
            action(it)
        }
    }
}

/**
 * Fades the view in from transparent.
 */
fun View.showFluidly() {
    // Cancelling drops the end action of a running closeFluidly, which would otherwise hide the
    // view again.
    animate().cancel()
    alpha = 0f
    show()
    animate().alpha(1f).setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
}

/**
 * Fades the view out and leaves it gone.
 */
fun View.closeFluidly() {
    animate().cancel()
    // The view stays at alpha 0 afterwards. A later show() alone leaves it transparent, while
    // showFluidly and resetFrame restore the alpha.
    animate().alpha(0f).setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
        .withEndAction { hide() }
}

/**
 * Both getters return whole-pixel screen coordinates.
 */
fun View.getViewX(): Float = IntArray(2).also { getLocationOnScreen(it) }[0].toFloat()

fun View.getViewY(): Float = IntArray(2).also { getLocationOnScreen(it) }[1].toFloat()

/**
 * Enables every text field below this group when [editable], else disables it; fields whose id is
 * in [skippedIds] keep their state.
 */
fun ViewGroup.setFieldsVisibility(editable: Boolean, skippedIds: List<Int>) {
    // Only the enabled state changes, not visibility. Skipped ids are matched only on
    // TextInputLayouts, and their children are never visited.
    for (index in 0 until childCount) {
        val child = getChildAt(index)
        if (child is TextInputLayout) {
            if (child.id !in skippedIds) child.isEnabled = editable
        } else if (child is ViewGroup) {
            child.setFieldsVisibility(editable, skippedIds)
        }
    }
}
