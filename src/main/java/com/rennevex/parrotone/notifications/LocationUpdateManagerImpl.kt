/*
 * Uploads the latest device location and address to the server, waiting for connectivity when
 * offline and retrying after failures. onLocationFound stores the coordinates in shared fields,
 * then either sends them at once or registers this object as a network callback; onAvailable
 * unregisters it and starts the upload. updateLocation runs on an IO coroutine guarded by
 * updateInProgress. On an error response it waits 15 seconds, then goes through the token
 * refresher for token errors or retries directly otherwise. On an exception it waits and then
 * waits for the network again.
 */
package com.rennevex.parrotone.notifications

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import com.rennevex.parrotone.coroutine.AppDispatchers
import com.rennevex.parrotone.api.ApiService
import com.rennevex.parrotone.api.ErrorMapper
import com.rennevex.parrotone.api.JwsSignatureException
import com.rennevex.parrotone.api.JwtExpiredException
import com.rennevex.parrotone.models.UpdateUserGeolocationBody
import com.rennevex.parrotone.repository.TokenRefresher
import com.rennevex.parrotone.util.NetworkUtils
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

class LocationUpdateManagerImpl(
    private val apiServices: ApiService,
    private val connectivityManager: ConnectivityManager,
    private val tokenRefresher: TokenRefresher
) : ConnectivityManager.NetworkCallback(), LocationUpdateManager {
    /**
     * Marks an upload in flight; every exit of the coroutine (success, error response, exception)
     * clears it again.
     */
    private val updateInProgress = AtomicBoolean(false)
    /**
     * Keeps the network callback registered at most once at a time; onAvailable clears it after
     * unregistering.
     */
    private val callbackRegistered = AtomicBoolean(false)
    /**
     * Holds latitude then longitude and is read only when the request body is built, so a newer
     * fix replaces one not yet sent.
     */
    private var location: Pair<Double, Double> = Pair(0.0, 0.0)
    private var address: String? = null
    override fun onLocationFound(latitude: Double, longitude: Double, address: String?) {
        location = Pair(latitude, longitude)
        this.address = address
        updateWhenNetworkReady()
    }

    /**
     * Both outcomes of the refresher lead to another upload attempt.
     */
    private fun refreshToken() {
        tokenRefresher.addListener(object : TokenRefresher.Listener {
            override fun onSuccess() {
                updateLocation()
            }

            override fun onFailure() {
                updateLocation()
            }
        })
    }

    private fun updateWhenNetworkReady() {
        if (NetworkUtils.isConnected(connectivityManager)) {
            updateLocation()
        } else {
            registerNetworkCallbackOnce()
        }
    }

    private fun registerNetworkCallbackOnce() {
        // compareAndSet lets only one of several concurrent callers register the callback.
        if (callbackRegistered.compareAndSet(false, true)) {
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().build(), this
            )
        }
    }

    private fun updateLocation() {
        GlobalScope.launch(AppDispatchers.io()) {
            Timber.e("LocationUpdateManager - launch")

            //prevent updating twice
            if (updateInProgress.get()) {
                return@launch
            }
            updateInProgress.set(true)
            try {
                // await suspends until the call finishes; a thrown exception, such as a network
                // failure, goes to the catch branch.
                val response = apiServices.updateUserGeolocation(
                    UpdateUserGeolocationBody(
                        location.first,
                        location.second, address
                    )
                ).await()
                if (response.isSuccessful) {
                    Timber.e("LocationUpdateManager - SUCCESS")
                    updateInProgress.set(false)
                    return@launch
                } else {
                    // 15 seconds is 15000 ms, so consecutive failed responses are retried at most
                    // once every 15 seconds.
                    delay(TimeUnit.SECONDS.toMillis(15))
                    val error = response.errorBody()
                    val errorMessage = error?.string() ?: "Unknown error"
                    Timber.e("LocationUpdateManager - FAILED + [$errorMessage]")
                    updateInProgress.set(false)
                    val throwable = ErrorMapper.fromStatus(response.code(), errorMessage)
                    // Token errors retry through the refresher; any other error status calls
                    // updateLocation again directly, which keeps repeating every 15 seconds while
                    // the server keeps rejecting.
                    if (throwable is JwtExpiredException || throwable is JwsSignatureException) {
                        refreshToken()
                    } else {
                        updateLocation()
                    }
                }
            } catch (e: Exception) {
                // After an exception there is no direct retry; the next attempt only happens when
                // onAvailable fires.
                delay(TimeUnit.SECONDS.toMillis(15))
                Timber.e("LocationUpdateManager - exception = ${e.stackTrace}")
                updateInProgress.set(false)
                registerNetworkCallbackOnce()
            }
        }
    }

    override fun onAvailable(network: Network?) {
        Timber.e("LocationUpdateManager - NETWORK AVAILABLE")
        // Unregistering and clearing the flag before uploading lets a later failure register the
        // callback again.
        connectivityManager.unregisterNetworkCallback(this)
        callbackRegistered.set(false)
        updateLocation()
    }
}
