/*
 * Shows a tutorial overlay whose title and message sit inside a workspace bounded by four
 * ConstraintLayout guidelines, each placed as a fraction of the layout. The init block inflates
 * the layout and wires the skip text to the listener. setListener or setTutorialListener stores
 * that listener weakly. Either setContent overload then positions the guidelines, fills in the
 * texts and toggles the skip text. The listener can be set before or after setContent, because the
 * click handler reads it only when the skip text is tapped.
 */
package com.rennevex.parrotone.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.rennevex.parrotone.ViewIds
import com.rennevex.parrotone.util.ListenerDispatcher.dispatch
import com.rennevex.parrotone.util.inflateView
import com.rennevex.parrotone.util.setOnClick
import com.rennevex.parrotone.util.setVisible
import com.hachi.parrotone.R
import java.lang.ref.WeakReference

class MessagesTutorialView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    init {
        inflateView(R.layout.messages_tutorial_input, true)

        // If no listener was set, the tap does nothing; otherwise the weak reference itself, not
        // the listener, is passed to dispatch together with the onContinue call.
        findViewById<TextView>(ViewIds.skipTv).setOnClick{
            listener?.run {
                dispatch(this) { onContinue() }
            }
        }
    }

    /**
     * Held weakly so this view does not keep its listener reachable; once the listener is
     * collected, get() on this reference yields null.
     */
    private var listener: WeakReference<TutorialListener>? = null

    fun setListener(listener: TutorialListener) {
        this.listener = WeakReference(listener)
    }

    /**
     * Each percent becomes a guidePercent, a fraction of the parent from 0 to 1 along that
     * guideline's axis; the defaults leave 5% at each side and 10% at top and bottom.
     */
    fun setContent(
        @StringRes titleResId: Int, @StringRes textResId: Int,
        startVertPer: Float = .05F, topHorizontalPer: Float = .1f,
        endVertPer: Float = .95F, bottomHorizontalPer: Float = .9f,
        skipBtnVisibility: Boolean = false
    ) {
        findViewById<Guideline>(ViewIds.availableStartVerticalWorkspaceGl).also {
            // Assigning layoutParams back, rather than only mutating them, makes the guideline
            // request a new layout so its new position takes effect; the cast throws if the
            // guideline is not a ConstraintLayout child.
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                params.guidePercent = startVertPer
            }
        }

        findViewById<Guideline>(ViewIds.availableTopHorizontalWorkspaceGl).also {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                params.guidePercent = topHorizontalPer
            }
        }

        findViewById<Guideline>(ViewIds.availableEndVerticalWorkspaceGl).also {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                params.guidePercent = endVertPer
            }
        }

        findViewById<Guideline>(ViewIds.availableBottomHorizontalWorkspaceGl).also {
            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                params.guidePercent = bottomHorizontalPer
            }
        }

        findViewById<TextView>(ViewIds.tutorialTitle).setText(titleResId)
        findViewById<TextView>(ViewIds.tutorialMessage).setText(textResId)
        findViewById<TextView>(ViewIds.skipTv).setVisible(skipBtnVisibility)
    }

    /**
     * Places the text by the showcased view: above it (topFactor, its top), below it (bottomFactor,
     * its bottom) or left of it (rightFactor, its left edge), as fractions of the screen.
     */
    fun setContent(
        @StringRes titleResId: Int, @StringRes textResId: Int,
        topFactor: Float? = null, bottomFactor: Float? = null, rightFactor: Float? = null,
        showSkipButton: Boolean = false
    ) = setContent(
        titleResId, textResId,
        topHorizontalPer = bottomFactor ?: .1f, endVertPer = rightFactor ?: .95F,
        bottomHorizontalPer = topFactor ?: .9f, skipBtnVisibility = showSkipButton
    )

    fun setTutorialListener(listener: TutorialListener) = setListener(listener)

    interface TutorialListener {
        fun onContinue()
    }
}
