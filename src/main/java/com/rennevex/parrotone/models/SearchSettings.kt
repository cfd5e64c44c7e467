/*
 * Holds the user's mutable search filter and sort choices, each with a default, and turns the
 * stored latitude and longitude into a map position only when both are set.
 */
package com.rennevex.parrotone.models

import com.google.android.gms.maps.model.LatLng

data class SearchSettings(
    var filterType: FilterType = FilterType.None,
    var male: Boolean = true, var female: Boolean = true, var profilePhoto: Boolean = false, var lastActive: Boolean = false,
    var ageRange: Boolean = false, var ageFrom: Int = 13, var ageTo: Int = 99,
    var sortType: SortType = SortType.Location,
    var locationSortType: LocationSortType = LocationSortType.Gps,
    var lat: Double? = null, var lng: Double? = null, var locationRadius: Boolean = false, var radius: Int = 30
) {
    enum class FilterType {
        None,
        Company,
        Person
    }

    enum class SortType {
        Alphabetically,
        Location
    }

    enum class LocationSortType {
        Gps,
        CustomPosition
    }

    /**
     * Gives null unless both lat and lng are non-null; the !! reads rest on that check, since
     * mutable properties cannot be smart-cast.
     */
    val locationPosition: LatLng? get() {
        return if (lat != null && lng != null) {
            LatLng(lat!!, lng!!)
        } else {
            null
        }
    }
}
