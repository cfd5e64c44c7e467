/*
 * Turns a failure into an ErrorKind for the caller.
 */
package com.rennevex.parrotone.util

import android.net.ConnectivityManager
import com.rennevex.parrotone.api.ErrorKind
import java.net.SocketTimeoutException

fun Throwable.toApiErrorType(
    connectivityManager: ConnectivityManager
): ErrorKind {
    val isConnected = NetworkUtils.isConnected(connectivityManager)

    return when {
        // Connectivity is checked before the exception type, so a timeout while offline still
        // counts as Connection.
        !isConnected -> ErrorKind.Connection
        this is SocketTimeoutException -> ErrorKind.Timeout
        else -> ErrorKind.Unknown
    }
}
