package com.rennevex.parrotone.notifications

import com.rennevex.parrotone.api.ErrorKind

/**
 * Shows a failure on an [ErrorView]: by its kind (with the view's default actions unless others are
 * given) or by its exception class.
 */
object ErrorHandler {

    /**
     * By default, timeouts offer retry later or logout, and connection failures offer retry or
     * cancel.
     */
    fun ErrorView.showError(
        exception: Throwable,
        type: ErrorKind,
        timeoutAction: (() -> Unit)? = { showErrorWithCallbacks({ onRetryLater() }, { onLogoutRequested() }) },
        connectionAction: (() -> Unit)? = { showErrorWithCallbacks({ onRetryRequest() }, { onCancelled() }) }
    ) = handleError(exception, type, timeoutAction, connectionAction)

    /**
     * A null exception shows nothing.
     */
    fun ErrorView.handleErrorDefault(exception: Throwable?) {
        exception?.let { handleError(it) }
    }

    @JvmName("handleErrorDefaultOn")
    fun handleErrorDefault(view: ErrorView, exception: Throwable?) = view.handleErrorDefault(exception)
}
