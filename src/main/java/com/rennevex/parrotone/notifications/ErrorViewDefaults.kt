package com.rennevex.parrotone.notifications

import com.rennevex.parrotone.api.ErrorKind

/**
 * Handles an error with every default action of [ErrorView.handleError].
 */
fun ErrorView.handleErrorWithDefaults(exception: Throwable, type: ErrorKind) = handleError(exception, type)

@JvmName("handleErrorWithDefaultsFor")
fun handleErrorWithDefaults(view: ErrorView, exception: Throwable, type: ErrorKind) = view.handleError(exception, type)
