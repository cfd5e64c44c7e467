package com.rennevex.parrotone.util

import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/**
 * Shows a long snackbar on this view's nearest suitable parent. [action] with [onAction] adds a
 * button; [bottomMargin] lifts the bar; a non-zero [gravityRes] is an integer resource holding the
 * bar's gravity.
 */
fun View.showSnackbar(
    message: CharSequence,
    action: CharSequence? = null,
    onAction: (() -> Unit)? = null,
    bottomMargin: Int = 0,
    gravityRes: Int = 0
) {
    val snackbar = Snackbar.make(this, message, Snackbar.LENGTH_LONG)
    // The button appears only when both the label and the callback are given.
    if (action != null && onAction != null) {
        snackbar.setAction(action) { onAction() }
    }
    // Negative translationY lifts the drawn bar by bottomMargin pixels without changing its
    // layout.
    snackbar.view.translationY = -bottomMargin.toFloat()
    // Gravity is applied only when the bar has FrameLayout params; any other params type is left
    // unchanged.
    if (gravityRes != 0) {
        (snackbar.view.layoutParams as? FrameLayout.LayoutParams)?.gravity =
            resources.getInteger(gravityRes)
    }
    snackbar.show()
}

/**
 * This overload has no gravity option.
 */
fun View.showSnackbar(
    @StringRes message: Int,
    @StringRes action: Int? = null,
    onAction: (() -> Unit)? = null,
    bottomMargin: Int = 0
) = showSnackbar(context.getString(message), action?.let { context.getString(it) }, onAction, bottomMargin)
