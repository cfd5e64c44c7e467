/*
 * Translucent overlay that inflates its layout into itself and resets its frame. It fades between
 * zero and overlayAlpha through MultiFabAnimator. overlayAlpha defaults to 0.95 unless
 * captureAlpha takes the view's own alpha.
 */
package com.rennevex.parrotone.views.multifab

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.ViewUtils
import com.rennevex.parrotone.util.inflateView
import com.hachi.parrotone.R

/**
 * Translucent overlay of the multi FAB that fades in and out.
 */
class MultiFabOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var overlayAlpha = MULTIFAB_OVERLAY_DEFAULT_ALPHA

    init {
        inflateView(R.layout.multi_fab_overlay, true)

        val frame = this.findViewById<FrameLayout>(ViewIds.frame)
        ViewUtils.resetFrame(frame)

        // Runs only when inflated from XML with attributes.
        attrs?.let { captureAlpha() }
    }

    private fun captureAlpha() {
        val parent = this.rootView as RelativeLayout
        if (parent.alpha != 1.0f)
            overlayAlpha = this.alpha
    }

    /**
     * Fades from overlayAlpha to zero, and the view is GONE when the fade ends.
     */
    fun hide() {
        MultiFabAnimator.hide(this, overlayAlpha)
    }

    fun show() {
        MultiFabAnimator.show(this, overlayAlpha)
    }

    companion object {
        private const val MULTIFAB_OVERLAY_DEFAULT_ALPHA = 0.95f
    }
}
