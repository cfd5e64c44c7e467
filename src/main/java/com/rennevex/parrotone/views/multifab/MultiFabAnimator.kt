package com.rennevex.parrotone.views.multifab

import android.view.View
import com.rennevex.parrotone.util.getLongFromRes
import com.hachi.parrotone.R
import androidx.core.view.ViewCompat

/**
 * Fades views in and out.
 */
internal object MultiFabAnimator {

    fun show(view: View, alpha: Float) {
        // cancel animation in progress if any
        ViewCompat.animate(view).cancel()

        // set initial starting parameters
        view.alpha = 0f
        // Visible before the fade starts so the fade-in can be seen; hide() leaves it GONE.
        view.visibility = View.VISIBLE

        // start the animation
        ViewCompat.animate(view).run {
            // Runs from the zero alpha set above up to the caller's target.
            alpha(alpha)
            withLayer()
            setDuration(view.context.getLongFromRes(R.integer.multifab_open_animation_duration))
            setInterpolator(androidx.interpolator.view.animation.FastOutSlowInInterpolator())
            start()
        }
    }

    fun hide(view: View, alpha: Float) {
        // cancel animation in progress if any
        ViewCompat.animate(view).cancel()

        // set initial starting parameters
        view.alpha = alpha
        // Set visible in case an earlier hide was cancelled after leaving the view GONE.
        view.visibility = View.VISIBLE

        // start the animation, the view is gone when it ends
        ViewCompat.animate(view).run {
            alpha(0f)
            withLayer()
            setDuration(view.context.getLongFromRes(R.integer.multifab_close_animation_duration))
            setInterpolator(androidx.interpolator.view.animation.FastOutSlowInInterpolator())
            // Runs only at the end, so a cancelled hide leaves the view visible rather than GONE.
            withEndAction(HideAfterAnimation(view))
            start()
        }
    }

    private class HideAfterAnimation(val view: View) : Runnable {
        override fun run() {
            view.visibility = View.GONE
        }
    }
}
