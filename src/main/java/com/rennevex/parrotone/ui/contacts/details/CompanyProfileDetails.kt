/*
 * Holds the details shown for a company contact as one concrete kind of the sealed ProfileDetails.
 * The secondary constructor builds it from a UserProfileDao, turning each nullable DTO field into
 * a non-null value: an empty string, false or an empty list. The image list comes from
 * buildImageList, with the DTO's premium flag deciding how many images are kept. Fields shared
 * with other profile kinds are passed up to ProfileDetails, while the address, company name, phone
 * and website fields live only here.
 */
package com.rennevex.parrotone.ui.contacts.details

import com.rennevex.parrotone.items.ProfileImagePagerAdapter
import com.rennevex.parrotone.models.UserGeolocation
import com.rennevex.parrotone.models.dto.UserProfileDao

/**
 * ProfileDetails keeps accountType, status, description, counts, flags and geolocation as plain
 * constructor parameters, so this data class's own properties are the only place they can be read.
 */
data class CompanyProfileDetails(
    override val userId: String,
    val accountType: ContactType,
    val status: String,
    val description: String,
    override val avatarUrl: String,
    override val images: List<ProfileImagePagerAdapter.ProfileImageItem>,
    override val confirmedIdentities: List<AuthProvider>,
    val observerCount: Int,
    val isObserved: Boolean,
    val likesCount: Int,
    val isLiked: Boolean,
    val geolocation: UserGeolocation?,
    override val isUserDeleted: Boolean,
    val isActive: Boolean,
    val addressApartmentNumber: String,
    val addressCity: String,
    val addressCountry: String,
    val addressPostalCode: String,
    val addressStreet: String,
    val companyName: String,
    val phoneNumber: String,
    val website: String
) : ProfileDetails(
    userId = userId,
    accountType = accountType,
    status = status,
    description = description,
    avatarUrl = avatarUrl,
    images = images,
    confirmedIdentities = confirmedIdentities,
    observerCount = observerCount,
    isObserved = isObserved,
    likesCount = likesCount,
    isLiked = isLiked,
    geolocation = geolocation,
    isUserDeleted = isUserDeleted,
    isActive = isActive
) {
    /**
     * observerCount, likesCount and isActive are passed through with no fallback, unlike the other
     * fields. A missing avatar gives an empty avatarUrl, and a null images object still yields the
     * one-item placeholder list from buildImageList.
     */
    constructor(userProfileDao: UserProfileDao) : this(
        userId = userProfileDao.userId ?: "",
        accountType = userProfileDao.accountType.orEmpty().toEnumAccountTypeOrDefault(),
        status = userProfileDao.wallStatus ?: "",
        description = userProfileDao.shortDescription ?: "",
        avatarUrl = userProfileDao.images?.avatar?.original ?: "",
        images = userProfileDao.images.buildImageList(userProfileDao.isPremium),
        confirmedIdentities = userProfileDao.confirmedIdentities
            ?.map {
                // Each raw identity is mapped one to one, with unrecognised values handled by
                // toEnumIdentityOrUnknown. A null identity list becomes an empty list, not null.
                it.toEnumIdentityOrUnknown()
            } ?: emptyList(),
        observerCount = userProfileDao.observerCount,
        isObserved = userProfileDao.observationStatus ?: false,
        likesCount = userProfileDao.likesCount,
        isLiked = userProfileDao.isLiked ?: false,
        geolocation = userProfileDao.geolocation,
        isUserDeleted = userProfileDao.isUserDeleted ?: false,
        isActive = userProfileDao.isActive,
        addressApartmentNumber = userProfileDao.addressApartmentNumber ?: "",
        addressCity = userProfileDao.addressCity ?: "",
        addressCountry = userProfileDao.addressCountry ?: "",
        addressPostalCode = userProfileDao.addressPostalCode ?: "",
        addressStreet = userProfileDao.addressStreet ?: "",
        companyName = userProfileDao.companyName ?: "",
        phoneNumber = userProfileDao.phoneNumber ?: "",
        website = userProfileDao.website ?: ""
    )
}
