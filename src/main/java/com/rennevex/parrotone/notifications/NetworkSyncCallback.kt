/*
 * Keeps retrying a server sync of identities until a response succeeds, and waits for connectivity
 * when the device is offline. `refresh()` enters through `syncWhenOnline`, which either launches a
 * background sync or registers this object once as a network callback; `onAvailable` then
 * unregisters it and re-enters. A failed response waits 15 seconds, then either goes through the
 * token refresher for token errors or re-enters directly. A thrown exception also waits, then
 * registers for the next available network. Two atomic flags are shared across these paths: one
 * drops overlapping sync coroutines, the other prevents double registration.
 */
package com.rennevex.parrotone.notifications

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.api.ErrorMapper
import com.rennevex.parrotone.api.JwsSignatureException
import com.rennevex.parrotone.api.JwtExpiredException
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.repository.TokenRefresher
import com.rennevex.parrotone.util.NetworkUtils.isConnected
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class NetworkSyncCallback(private val apiServices: ApiService,
                          private val connectivityManager: ConnectivityManager,
                          private val tokenRefresher: TokenRefresher
) : ConnectivityManager.NetworkCallback(), Refreshable {
    /**
     * Set before the request and cleared on each exit path, so a launch that finds it set returns
     * without syncing.
     */
    private val isSyncing = AtomicBoolean(false)

    /** True while this callback is registered with the connectivity manager. */
    private val isCallbackRegistered = AtomicBoolean(false)

    /**
     * When connected, the sync starts now; when offline, `onAvailable` later brings control back
     * here.
     */
    private fun syncWhenOnline() {
        if (isConnected(connectivityManager)) {
            launchSync()
        } else {
            registerCallbackOnce()
        }
    }

    private fun registerCallbackOnce() {
        // Only the caller that flips the flag from false to true registers, so repeated offline
        // calls register the callback once.
        if (isCallbackRegistered.compareAndSet(false, true)) {
            // With a default request, `onAvailable` fires for a matching network, including one
            // already connected at registration.
            val networkRequest = NetworkRequest.Builder().build()
            connectivityManager.registerNetworkCallback(networkRequest, this)
        }
    }

    private fun refreshTokenAndRetry() {
        // Both outcomes re-enter `syncWhenOnline`, so a failed token refresh still leads to
        // another sync attempt.
        tokenRefresher.addListener(object : TokenRefresher.Listener {
            override fun onSuccess() {
                syncWhenOnline()
            }

            override fun onFailure() {
                syncWhenOnline()
            }
        })
    }

    private fun launchSync() {
        GlobalScope.launch(AppDispatchers.io()) {
            Timber.e("FirebaseIdentitiesManagerImpl - launch")
            // A coroutine launched while another sync is in flight ends here.
            if (isSyncing.get()) {
                return@launch
            }
            isSyncing.set(true)

            try {
                // `await` suspends this coroutine on the IO dispatcher until the response arrives.
                val identitiesPayload = apiServices.syncFirebaseIdentities().await()
                if (identitiesPayload.isSuccessful) {
                    Timber.e("FirebaseIdentitiesManagerImpl - SUCCESS")
                    isSyncing.set(false)
                    return@launch
                }

                // The pause is 15,000 ms; `isSyncing` stays true meanwhile, so launches during the
                // pause are dropped.
                delay(TimeUnit.SECONDS.toMillis(15))
                val errorPayload = identitiesPayload.errorBody()?.string() ?: "Unknown error"
                Timber.e("FirebaseIdentitiesManagerImpl - FAILED + [$errorPayload]")
                isSyncing.set(false)

                // The mapped exception is never thrown; its type only selects the retry path
                // below.
                val widePartyError = ErrorMapper.fromStatus(identitiesPayload.code(), errorPayload)

                // Token errors are retried after a token refresh, anything else is retried directly
                when (widePartyError) {
                    is JwtExpiredException -> {
                        refreshTokenAndRetry()
                    }
                    is JwsSignatureException -> {
                        refreshTokenAndRetry()
                    }
                    else -> syncWhenOnline()
                }
            } catch (e: Exception) {
                // Same 15-second back-off as the failed-response path.
                delay(TimeUnit.SECONDS.toMillis(15))
                Timber.e("FirebaseIdentitiesManagerImpl - exception = " + e.stackTrace)
                isSyncing.set(false)

                // Retry once a network becomes available; onAvailable unregisters this callback
                // before resyncing.
                registerCallbackOnce()
            }
        }
    }

    /**
     * External trigger; it goes through the same connectivity check as every retry.
     */
    override fun refresh() {
        syncWhenOnline()
    }

    override fun onAvailable(network: Network) {
        // The callback is unregistered and the flag cleared first, so `syncWhenOnline` can
        // register again if the sync fails or the network drops.
        connectivityManager.unregisterNetworkCallback(this@NetworkSyncCallback)
        isCallbackRegistered.set(false)
        syncWhenOnline()
    }
}
