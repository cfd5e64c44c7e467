/*
 * Holds search filter settings; null leaves a criterion unset, while both location flags default
 * to true and radius to 10.
 */
package com.rennevex.parrotone.models

data class Filter(
        var male: Boolean? = null,
        var female: Boolean? = null,
        var onlyCompany: Boolean? = null,
        var ageFrom: Int? = null,
        var ageTo: Int? = null,
        var isLocationEnabled: Boolean? = true,
        var isMyLocationEnabled: Boolean? = true,
        var latitude: Double? = null,
        var longitude: Double? = null,
        var radius: Int? = 10,
        var isAgeRangeEnabled: Boolean? = null
)
