/*
 * Finds a single location fix by trying the cheaper sources first. start runs
 * requestLocationUpdate only when isRunning is true. It first takes the better of the platform's
 * GPS and network last-known fixes, then falls back to the fused provider's last location, then to
 * one fresh fused update delivered to locationCallback. Whichever source wins, the coordinates
 * reach processLocation, which updates the search settings and the listener at once. It then
 * resolves a locality name in the background before calling locationUpdateManager.
 */
package com.rennevex.parrotone.notifications

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.rennevex.parrotone.coroutine.AppDispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Obtains the device location and passes it on to the search settings,
 * the listener and the location update manager.
 */
class LocationTracker(private val context: Context,
                      private val permissions: FeatureFlags,
                      private val geocoder: Geocoder,
                      private val locationUpdateManager: LocationUpdateManager,
                      private val searchSettingsManager: SearchSettingsStore) : SyncController {

    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    /**
     * Lazy, so the request is built only when a fresh update is first needed. It asks for one
     * update at balanced power, with intervals given in milliseconds.
     */
    private val locationRequestLazy = lazy {
        LocationRequest().apply {
            setNumUpdates(1)
            setInterval(300)
            setFastestInterval(100)
            setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
        }
    }

    private val locationManager: LocationManager = (context.getSystemService(Context.LOCATION_SERVICE)
            as LocationManager)
    /**
     * Reports only whether the GPS provider is enabled; the network provider is not considered.
     */
    override fun isConnected(): Boolean =
        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    private var listener: CoordinatesListener? = null
    private val locationRequest: LocationRequest
        get() = locationRequestLazy.value

    /**
     * Handles fresh fixes from requestSingleLocationUpdate, using the newest location in the
     * result.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            val lastLocation = locationResult.lastLocation

            val time = lastLocation.time
            val lat = lastLocation.latitude
            val lng = lastLocation.longitude
            val accuracy = lastLocation.accuracy


            Timber.e("LocalisationLast, time_update = $time, lat = $lat, long = $lng, accuracy = $accuracy")

            processLocation(lat, lng)
        }
    }

    /**
     * A disabled provider counts as having no fix, and when both are absent the result is null.
     * For example, a GPS accuracy of 20 m against a network accuracy of 150 m returns the GPS fix.
     */
    @SuppressLint("MissingPermission")
    private fun getLastKnownLocation(): Location? {
        val lastKnownLocationGPS: Location?
        val lastKnownLocationGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val lastKnownLocationNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        val lastKnownLocationNetwork: Location?

        lastKnownLocationGPS = if (lastKnownLocationGPSEnabled)
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) else null

        lastKnownLocationNetwork = if (lastKnownLocationNetworkEnabled)
            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) else null

        return when {
            lastKnownLocationGPS == null -> lastKnownLocationNetwork
            lastKnownLocationNetwork == null -> lastKnownLocationGPS
            else -> {
                // When both exist, the fix with the smaller accuracy value is returned.
                if (lastKnownLocationGPS.accuracy < lastKnownLocationNetwork.accuracy)
                    lastKnownLocationGPS
                else
                    lastKnownLocationNetwork
            }
        }
    }

    /**
     * The search settings and the listener are updated synchronously on the calling thread, before
     * the address is known.
     */
    private fun processLocation(lat: Double, lng: Double) {
        searchSettingsManager.setLocation(lat, lng)
        listener?.onLocation(lat, lng)

        // The geocoder blocks on a network lookup, so it runs off the main thread.
        GlobalScope.launch(AppDispatchers.io()) {
            // address is the locality of the first result. It is null when there is no result or
            // no locality, and empty when the lookup throws. locationUpdateManager receives
            // whichever of these applies.
            val address = try {
                val address = geocoder.getFromLocation(lat, lng, 1)
                address.firstOrNull()?.locality
            } catch (error: Exception) {
                Timber.e("Localisation update geocoder error = [${error.stackTrace}]")
                ""
            }
            Timber.e("Localisation update address = [$address]")
            locationUpdateManager.onLocationFound(lat, lng, address)
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationUpdate() {
        // When isRunning is false, no fix is sought and nothing downstream is called.
        if (!isRunning()) {
            Timber.e("LocalisationLast, requestLocationUpdate no perimssion")
            return
        }

        val lastKnownLocation = getLastKnownLocation()
        Timber.e("LocationLast, lastKnownLocation = $lastKnownLocation")

        // Accuracy is a radius in meters, so a fix within 5 km is accepted. This path does not
        // check how old the fix is.
        if (lastKnownLocation != null && lastKnownLocation.accuracy < 5000.0f) {
            processLocation(lastKnownLocation.latitude, lastKnownLocation.longitude)
        } else {
            fusedLocationClient.lastLocation.addOnCompleteListener(object : OnCompleteListener<Location> {
                override fun onComplete(task: Task<Location>) {
                    if (task.isSuccessful && task.result != null) {
                        val location = task.result

                        val time = location?.time
                        val lat = location?.latitude
                        val lng = location?.longitude
                        val accuracy = location?.accuracy

                        Timber.e("LocalisationLast, time = $time, lat = $lat, long = $lng, accuracy = $accuracy")

                        // A missing value in the cached location falls through to a fresh request.
                        if(lat == null || lng == null || time == null || accuracy == null) {
                            Timber.e("LocalisationLast, request updates2")
                            requestSingleLocationUpdate()
                        } else if (TimeUnit.MILLISECONDS.toSeconds(Date().time - time) < 3600
                                && accuracy < 5000.0f) {

                            // The cached fix is used only when it is under 3600 seconds old and
                            // under 5000 m in accuracy. For example, a fix taken 1800 s ago at 40
                            // m is used, while one taken 4000 s ago goes to the else branch and
                            // requests a fresh update.
                            processLocation(lat, lng)
                        } else {
                            Timber.e("LocalisationLast, request updates1")
                            requestSingleLocationUpdate()
                        }
                    } else {
                        // A failed or empty task also falls back to a fresh request, after logging
                        // the exception.
                        Timber.e("LocalisationLast - error = [${task.exception}]")
                        Timber.e("LocalisationLast, request updates3")
                        requestSingleLocationUpdate()
                    }
                }
            })
        }
    }

    @SuppressLint("MissingPermission")
    private fun requestSingleLocationUpdate() {
        Timber.e("LocalisationLast, requestSingleLocationUpdate")
        // Callbacks are delivered on the main looper; processLocation moves the geocoder lookup off
        // it. Nothing here removes the callback after the first fix.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    /**
     * Gates requestLocationUpdate on the isTutorialShown flag of the injected FeatureFlags.
     */
    override fun isRunning(): Boolean {
        return permissions.isTutorialShown
    }

    override fun start() {
        requestLocationUpdate()
    }
}
