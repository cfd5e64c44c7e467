package com.rennevex.parrotone.views.multifab

import android.view.View
import com.rennevex.parrotone.util.getLongFromRes
import com.hachi.parrotone.R
import f.h.m.u

/**
 * Fades views in and out.
 */
internal object MultiFabAnimator {

    fun show(view: View, alpha: Float) {
        // cancel animation in progress if any
        u.c(view).b()

        // set initial starting parameters
        view.alpha = 0f
        // Visible before the fade starts so the fade-in can be seen; hide() leaves it GONE.
        view.visibility = View.VISIBLE

        // start the animation
        u.c(view).run {
            // Runs from the zero alpha set above up to the caller's target.
            a(alpha)
            m()
            d(view.context.getLongFromRes(R.integer.multifab_open_animation_duration))
            e(f.m.a.a.b())
            j()
        }
    }

    fun hide(view: View, alpha: Float) {
        // cancel animation in progress if any
        u.c(view).b()

        // set initial starting parameters
        view.alpha = alpha
        // Set visible in case an earlier hide was cancelled after leaving the view GONE.
        view.visibility = View.VISIBLE

        // start the animation, the view is gone when it ends
        u.c(view).run {
            a(0f)
            m()
            d(view.context.getLongFromRes(R.integer.multifab_close_animation_duration))
            e(f.m.a.a.b())
            // Runs only at the end, so a cancelled hide leaves the view visible rather than GONE.
            l(HideAfterAnimation(view))
            j()
        }
    }

    private class HideAfterAnimation(val view: View) : Runnable {
        override fun run() {
            view.visibility = View.GONE
        }
    }
}
