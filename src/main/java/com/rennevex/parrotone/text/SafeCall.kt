package com.rennevex.parrotone.text

import timber.log.Timber

object SafeCall {

    /**
     * [block]'s result, or null when it throws; [logError] also logs the exception.
     */
    fun <T> call(logError: Boolean, block: () -> T): T? =
        try {
            // Only Exception is caught, so Errors such as OutOfMemoryError still propagate.
            block()
        } catch (e: Exception) {
            if (logError) Timber.e(e)
            // A block that returns null looks the same to the caller as one that threw.
            null
        }
}
