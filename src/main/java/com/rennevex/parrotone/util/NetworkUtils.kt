package com.rennevex.parrotone.util

import android.net.ConnectivityManager

/**
 * With no active network the result is false. activeNetworkInfo is deprecated, hence the
 * suppression.
 */
object NetworkUtils {

    /**
     * True while the active network is connected.
     */
    @Suppress("DEPRECATION")
    fun isConnected(connectivityManager: ConnectivityManager): Boolean =
        connectivityManager.activeNetworkInfo?.isConnected == true
}
