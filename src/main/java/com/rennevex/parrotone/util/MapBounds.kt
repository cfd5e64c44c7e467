/*
 * Converts a map circle into the latitude and longitude box around it, using a flat estimate of
 * meters per degree.
 */
package com.rennevex.parrotone.util

import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.cos

object MapBounds {

    private const val METERS_PER_DEGREE = 111_320.0

    /**
     * The smallest bounds holding the whole circle.
     */
    fun fromCircle(circle: Circle): LatLngBounds {
        val center = circle.center
        val latDelta = circle.radius / METERS_PER_DEGREE
        // A degree of longitude shrinks with latitude. At 60° cos is 0.5, so a 1000 m radius spans
        // about 0.018° of longitude against 0.009° of latitude.
        val lngDelta = circle.radius / (METERS_PER_DEGREE * cos(Math.toRadians(center.latitude)))
        return LatLngBounds(
            LatLng(center.latitude - latDelta, center.longitude - lngDelta),
            LatLng(center.latitude + latDelta, center.longitude + lngDelta)
        )
    }
}
