/*
 * Turns the spotlight end callback for one target into onTargetEnded, which each subclass must
 * implement.
 */
package com.rennevex.parrotone.tutorial

import com.rennevex.parrotone.text.EmptyResultCallback
import com.takusemba.spotlight.target.CustomTarget

/**
 * Reports the end of one tutorial step.
 */
abstract class CustomShowcaseTargetListener : EmptyResultCallback() {
    override fun onEnded(target: CustomTarget) = onTargetEnded(target)

    abstract fun onTargetEnded(target: CustomTarget)
}
