/*
 * Forwards adding and removing global-layout listeners to the ViewTreeObserver passed in, so
 * callers hand over the observer rather than calling it.
 */
package com.rennevex.parrotone.util

import android.view.ViewTreeObserver

object ViewObserverUtils {

    fun addOnGlobalLayoutListener(
        observer: ViewTreeObserver,
        listener: ViewTreeObserver.OnGlobalLayoutListener
    ) = observer.addOnGlobalLayoutListener(listener)

    fun removeOnGlobalLayoutListener(
        observer: ViewTreeObserver,
        listener: ViewTreeObserver.OnGlobalLayoutListener
    ) = observer.removeOnGlobalLayoutListener(listener)
}
