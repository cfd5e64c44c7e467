package com.rennevex.parrotone.util

import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes

/**
 * The view helpers in call-with-the-view form.
 */
object ViewUtils {

    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()

    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    /**
     * The click is throttled the same way as setOnClick.
     */
    fun setClickListener(view: View, onClick: (View) -> Unit) = view.setOnClick(onClick)

    // Nothing is shown without a view, e.g. a fragment's view after onDestroyView.
    fun showSnackbar(
        view: View?,
        message: CharSequence,
        action: CharSequence? = null,
        onAction: (() -> Unit)? = null
    ) = view?.showSnackbar(message, action, onAction)

    /**
     * As above, nothing is shown when view is null.
     */
    fun showSnackbar(
        view: View?,
        @StringRes messageId: Int,
        @StringRes actionId: Int? = null,
        onAction: (() -> Unit)? = null
    ) = view?.showSnackbar(messageId, actionId, onAction)

    /**
     * Sets the enabled state of [view] and of every view below it.
     */
    fun setEnabledRecursive(view: View, enable: Boolean) {
        // Each parent is set before its children. Recursion depth equals the depth of the view
        // tree.
        view.isEnabled = enable
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) setEnabledRecursive(view.getChildAt(index), enable)
        }
    }

    /**
     * Back to the resting state: opaque, in place and visible.
     */
    fun resetFrame(frame: View) {
        // Cancelling first stops a running fade, and a pending hide() end action, from undoing the
        // reset.
        frame.animate().cancel()
        frame.alpha = 1f
        frame.translationX = 0f
        frame.translationY = 0f
        frame.show()
    }
}
