/*
 * An image view that plays an animated background drawable as a loading indicator, running it only
 * while visible. The constructor loads the drawable and fixes a square size from a dimension
 * resource. onVisibilityChanged then starts or stops the animation.
 */
package com.rennevex.parrotone.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.hachi.parrotone.R
import timber.log.Timber

class ParrotProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {
    init {
        try {
            // If decoding runs out of memory the background stays unset, so getProgressAnimation
            // returns null and visibility changes do nothing.
            setBackgroundResource(R.drawable.progress_bar_animation)
        } catch (e: OutOfMemoryError) {
            Timber.e(e, "ParrotProgressBar init")
        }

        val size = resources.getDimensionPixelSize(R.dimen.progress_bar_size)
        layoutParams = ViewGroup.LayoutParams(size, size)
    }

    private fun getProgressAnimation(): AnimationDrawable? = background as? AnimationDrawable

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        getProgressAnimation()?.let {
            when (visibility) {
                View.VISIBLE -> {
                    // The isRunning checks keep an animation that is already playing from being
                    // restarted, and a stopped one from being stopped again.
                    if (!it.isRunning) {
                        it.start()
                    }
                }
                View.INVISIBLE, View.GONE -> {
                    if (it.isRunning) {
                        it.stop()
                    }
                }
            }
        }

        super.onVisibilityChanged(changedView, visibility)
    }
}
