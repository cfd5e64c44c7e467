/*
 * Describes a user profile as exchanged in JSON, mapping each field through Gson's @SerializedName
 * so Kotlin names can differ from the wire keys: observator_count becomes observersCount and
 * likers_count becomes likesCount. Almost every property is nullable with a null default, so a
 * missing key leaves it null, and images and geolocation hold nested model objects.
 */
package com.rennevex.parrotone.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * that Gson can use, and keys absent from the JSON keep their defaults. A payload without
 * observator_count therefore gives observersCount 0 rather than null. premiumValidTo is parsed
 * with whatever date format the Gson instance is set to use.
 */
data class Profile(

        @SerializedName("birthyear")
        val birthYear: Int? = null,

        @SerializedName("first_name")
        val firstName: String? = null,

        @SerializedName("gender")
        val gender: String? = null,

        @SerializedName("goal")
        val goal: String? = null,

        @SerializedName("height")
        val height: String? = null,

        @SerializedName("images")
        val images: Images? = null,

        @SerializedName("last_name")
        val lastName: String? = null,

        @SerializedName("locale")
        val locale: String? = null,

        @SerializedName("nickname")
        val nickname: String? = null,

        @SerializedName("setup_completed")
        val isSetupCompleted: Boolean? = null,

        @SerializedName("short_description")
        val shortDescription: String? = null,

        @SerializedName("weight")
        val weight: String? = null,

        @SerializedName("company_name")
        val companyName: String? = null,

        @SerializedName("phone_number")
        val phoneNumber: String? = null,

        @SerializedName("website")
        val website: String? = null,

        @SerializedName("address_country")
        val addressCountry: String? = null,

        @SerializedName("address_city")
        val addressCity: String? = null,

        @SerializedName("address_postal_code")
        val addressPostalCode: String? = null,

        @SerializedName("address_street")
        val addressStreet: String? = null,

        @SerializedName("address_apartment_number")
        val addressApartmentNumber: String? = null,

        @SerializedName("wall_status")
        val wallStatus: String? = null,

        @SerializedName("premium")
        val isPremium: Boolean? = null,

        @SerializedName("premium_valid_to")
        val premiumValidTo: Date? = null,

        @SerializedName("observator_count")
        val observersCount: Int = 0,

        @SerializedName("likers_count")
        val likesCount: Int = 0,

        @SerializedName("geolocation")
        val geolocation: UserGeolocation? = null

)
