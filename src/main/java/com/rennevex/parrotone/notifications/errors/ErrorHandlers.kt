package com.rennevex.parrotone.notifications.errors

import com.rennevex.parrotone.api.ErrorKind
import com.rennevex.parrotone.notifications.ErrorView

/**
 * Handles a failure by its kind with the view's default actions (unknown kinds by exception class).
 */
fun ErrorView.handleErrorWithDefaults(exception: Throwable, type: ErrorKind = ErrorKind.Unknown) =
    handleError(exception, type)

/**
 * Handles a failure by its exception class with the view's default actions; no exception, no message.
 */
fun ErrorView.handleErrorDefault(exception: Throwable?) {
    // ErrorHandler.handleErrorDefault has the same receiver and signature. The imports decide
    // which one a call resolves to.
    exception?.let { handleError(it) }
}
