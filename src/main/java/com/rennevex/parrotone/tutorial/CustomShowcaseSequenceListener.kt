package com.rennevex.parrotone.tutorial

import com.takusemba.spotlight.OnSpotlightStateChangedListener

/**
 * Reports the end of a whole tutorial sequence.
 */
abstract class CustomShowcaseSequenceListener : OnSpotlightStateChangedListener {
    /**
     * The start of a sequence is ignored. Subclasses hear only about its end.
     */
    override fun onStarted() {}

    override fun onEnded() = onSequenceFinished()

    abstract fun onSequenceFinished()
}
