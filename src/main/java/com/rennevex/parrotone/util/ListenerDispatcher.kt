package com.rennevex.parrotone.util

import java.lang.ref.WeakReference

/**
 * Runs [action] on the referenced listener; nothing happens once it has been collected.
 */
fun <T> WeakReference<T>.dispatch(action: T.() -> Unit) {
    get()?.action()
}

/**
 * In dispatchOr, a null returned by action also yields fallback, because ?: cannot tell it from a
 * collected listener.
 */
object ListenerDispatcher {

    fun <T> dispatch(listener: WeakReference<T>, action: T.() -> Unit) = listener.dispatch(action)

    /**
     * [action]'s result on the referenced listener, or [fallback] once it has been collected.
     */
    fun <T, R> dispatchOr(listener: WeakReference<T>, action: (T) -> R, fallback: R): R =
        listener.get()?.let(action) ?: fallback
}
