/*
 * Nullable coordinates; locationPosition gives a Maps LatLng only when both lat and lng are set.
 */
package com.rennevex.parrotone.models

import com.google.android.gms.maps.model.LatLng

data class GpsLocation(
    var lat: Double? = null,
    var lng: Double? = null
) {
    val locationPosition: LatLng? get() {
        val lat = this.lat ?: return null
        val lng = this.lng ?: return null

        return LatLng(lat, lng)
    }
}
