/*
 * Builds a search request body from a query, the user's SearchSettings, the current GPS location
 * and a page number. The secondary constructor calls the primary one with only the query, so every
 * optional field starts null. It then fills in only the fields that the chosen filter and sort
 * modes use. Gson writes each property under its SerializedName key and, by default, leaves null
 * fields out.
 */
package com.rennevex.parrotone.models

import com.rennevex.parrotone.models.SearchSettings.FilterType
import com.rennevex.parrotone.models.SearchSettings.LocationSortType
import com.rennevex.parrotone.models.SearchSettings.SortType
import com.google.gson.annotations.SerializedName

data class SearchTwoBody(
        @SerializedName("q")
        val query: String,
        @SerializedName("gender")
        var gender: String? = null,
        @SerializedName("latitude")
        var latitude: Double? = null,
        @SerializedName("longitude")
        var longitude: Double? = null,
        @SerializedName("radius")
        var radius: Int? = null,
        @SerializedName("is_company")
        var isCompany: Boolean? = null,
        @SerializedName("age_from")
        var ageFrom: Int? = null,
        @SerializedName("age_to")
        var ageTo: Int? = null,
        @SerializedName("with_avatar")
        var profilePhoto: Boolean? = null,
        @SerializedName("active_recently")
        var lastActive: Boolean? = null,
        @SerializedName("page")
        var page: Int = 1,
        @SerializedName("per_page")
        val perPage: Int = 51
) {
        constructor(query: String,
                    searchSettings: SearchSettings,
                    gpsLocation: GpsLocation,
                    page: Int) : this(query = query) {
                this.page = page

                // Only Person turns on the person filters. Company sends just is_company true, and
                // None leaves is_company and every person field null.
                when(searchSettings.filterType) {
                        FilterType.Company -> isCompany = true
                        FilterType.Person -> {
                                isCompany = false

                                // If exactly one gender is ticked, that gender is sent, so female
                                // true and male false gives "female". If both or neither are
                                // ticked, gender stays null.
                                if (searchSettings.female && !searchSettings.male) {
                                        gender = "female"
                                } else if (!searchSettings.female && searchSettings.male) {
                                        gender = "male"
                                } else if (searchSettings.female && searchSettings.male) {
                                        gender = null
                                }

                                // The age bounds are sent only when the range is on, so the
                                // defaults of 13 and 99 are otherwise left out.
                                if (searchSettings.ageRange) {
                                        ageFrom = searchSettings.ageFrom
                                        ageTo = searchSettings.ageTo
                                }
                                profilePhoto = searchSettings.profilePhoto

                                lastActive = searchSettings.lastActive
                        }
                        else -> {

                        }
                }

                // Coordinates and radius are sent only for location sorting. Alphabetically leaves
                // latitude, longitude and radius null.
                when(searchSettings.sortType) {
                        SortType.Location -> {
                                when(searchSettings.locationSortType) {
                                        LocationSortType.Gps -> {
                                                latitude = gpsLocation.lat
                                                longitude = gpsLocation.lng
                                        }
                                        // The custom position may still be unset, and then
                                        // latitude and longitude stay null.
                                        LocationSortType.CustomPosition -> {
                                                latitude = searchSettings.lat
                                                longitude = searchSettings.lng
                                        }
                                        else -> {

                                        }
                                }

                                // Without the radius toggle, no radius is sent, even though
                                // SearchSettings holds 30 by default.
                                if (searchSettings.locationRadius) {
                                        radius = searchSettings.radius
                                }
                        }
                        else -> {

                        }
                }
        }
}
