/*
 * Builds the Google Maps overlay options for the search-sort map screen. It makes a translucent
 * circle tinted from a theme attribute and a marker with the user-location icon. The circle uses
 * zIndex 0 and the marker zIndex 1, so a marker at the circle's centre is drawn above it.
 */
package com.rennevex.parrotone.ui.search.settings.sort.map

import android.content.Context
import androidx.core.graphics.ColorUtils
import com.rennevex.parrotone.util.getColorFromAttr
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.hachi.parrotone.R

object MapOverlayFactory {

    private val defaultPosition = LatLng(51.75944, 19.45621)

    fun createRadiusCircle(position: LatLng, radiusInKilometers: Double, context: Context): CircleOptions {
        return CircleOptions().apply {
            center(position)
            // Circle radius is expected in metres
            radius(radiusInKilometers * 1000)
            strokeWidth(8.0f)
            zIndex(0f)
            // On the 0–255 alpha scale, 204 makes the outline 80% opaque and 51 makes the fill 20%
            // opaque.
            strokeColor(ColorUtils.setAlphaComponent(context.getColorFromAttr(R.attr.main_active_color_and_selected),
                    204))
            fillColor(ColorUtils.setAlphaComponent(context.getColorFromAttr(R.attr.main_active_color_and_selected),
                    51))
        }
    }

    fun createMarkerOptions(position: LatLng): MarkerOptions {
        return MarkerOptions().apply {
            position(position)
            icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_user))
            zIndex(1.0f)
        }
    }
}
