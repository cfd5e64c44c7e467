/*
 * Gson-serialized search request body: a query with optional gender, location, company and age
 * filters, plus paging at 51 results per page by default.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName

data class SearchBody(
    @SerializedName("q") val query: String,
    @SerializedName("gender") var gender: String? = null,
    @SerializedName("latitude") var latitude: Double? = null,
    @SerializedName("longitude") var longitude: Double? = null,
    @SerializedName("radius") var radius: Int? = null,
    @SerializedName("is_company") var isCompany: Boolean? = null,
    @SerializedName("age_from") var ageFrom: Int? = null,
    @SerializedName("age_to") var ageTo: Int? = null,
    @SerializedName("page") var page: Int = 1,
    @SerializedName("per_page") val perPage: Int = 51
) {

    /**
     * Starts from the query alone, so every filter field stays null unless set here; a null filter
     * sends only query and page.
     */
    constructor(query: String, filter: Filter?, page: Int) : this(query) {
        this.page = page
        if (filter == null) return
        // Age and location are copied only when their flags are true; false or null leaves them
        // null.
        if (filter.isAgeRangeEnabled == true) {
            ageTo = filter.ageTo
            ageFrom = filter.ageFrom
        }
        if (filter.isLocationEnabled == true) {
            latitude = filter.latitude
            longitude = filter.longitude
            radius = filter.radius
        }
        // Maps the filter's gender and company choices onto the request fields
        if (filter.male == false && filter.female == false && filter.onlyCompany == false) return
        // With both genders chosen, no gender is sent, only isCompany false.
        if (filter.male == true && filter.female == true) {
            isCompany = false
            return
        }
        // Company-only applies only with the age range off; e.g. female plus onlyCompany with ages
        // on sends gender "female" and no isCompany.
        if (filter.onlyCompany == true && filter.isAgeRangeEnabled != true) {
            isCompany = true
            return
        }
        when {
            filter.female == true -> gender = "female"
            filter.male == true -> gender = "male"
        }

    }
}
