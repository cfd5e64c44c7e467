/*
 * Describes a user profile as Gson reads it from snake_case JSON, with each key bound to a
 * property by @SerializedName. It holds data only: identity, social counters and statuses, body
 * details, address and contact data, and a deletion flag.
 */
package com.rennevex.parrotone.models.dto

import com.rennevex.parrotone.models.Images
import com.rennevex.parrotone.models.UserGeolocation
import com.google.gson.annotations.SerializedName

data class UserProfileDao(
    @SerializedName("account_type")
    val accountType: String?,

    @SerializedName("geolocation")
    val geolocation: UserGeolocation?,

    @SerializedName("birthyear")
    val birthYear: Int?,

    @SerializedName("confirmed_identities")
    val confirmedIdentities: List<String>?,

    @SerializedName("first_name")
    val firstName: String?,

    @SerializedName("friendship_status")
    val friendshipStatus: String?,

    @SerializedName("friendship_invitation_token")
    val invitationToken: String?,

    @SerializedName("gender")
    val gender: String?,

    @SerializedName("goal")
    val goal: String?,

    @SerializedName("height")
    val height: String?,

    @SerializedName("images")
    val images: Images?,

    @SerializedName("last_name")
    val lastName: String?,

    @SerializedName("locale")
    val locale: String?,

    @SerializedName("nickname")
    val nickname: String?,

    @SerializedName("observation_status")
    val observationStatus: Boolean?,

    @SerializedName("observator_count")
    val observerCount: Int = 0,

    @SerializedName("like_status")
    val isLiked: Boolean?,

    @SerializedName("likers_count")
    val likesCount: Int = 0,

    @SerializedName("setup_completed")
    val setupCompleted: Boolean?,

    @SerializedName("short_description")
    val shortDescription: String?,

    @SerializedName("user_id")
    val userId: String?,

    @SerializedName("wall_status")
    val wallStatus: String?,

    @SerializedName("weight")
    val weight: String?,

    @SerializedName("premium")
    val isPremium: Boolean = false,

    @SerializedName("address_apartment_number")
    val addressApartmentNumber: String?,

    @SerializedName("address_city")
    val addressCity: String?,

    @SerializedName("address_country")
    val addressCountry: String?,

    @SerializedName("address_postal_code")
    val addressPostalCode: String?,

    @SerializedName("address_street")
    val addressStreet: String?,

    @SerializedName("company_name")
    val companyName: String?,

    @SerializedName("phone_number")
    val phoneNumber: String?,

    @SerializedName("website")
    val website: String?,

    @SerializedName("user_deleted")
    val isUserDeleted: Boolean?,

    @SerializedName("user_active_recently")
    val isActive: Boolean = false,

    @SerializedName("age")
    val age: String?
)
